/*
 * A per-frame stopwatch node. start schedules timerTick, which adds each frame's time to mElapsed
 * and reports the running total with the callback id to the caller. stop unschedules it and resets
 * the total. The optional bar from initView is shown by start, but only setPercentage changes its
 * fill; the timer never does.
 */
package game_base;

import org.cocos2d.actions.CCProgressTimer;
import org.cocos2d.nodes.CCNode;

public class BO1BaseTimer extends CCNode {
	
	IBaseTimerCallback mCaller;

	String mCallbackId;
	float mInterval;
	float mElapsed = 0;
	protected CCProgressTimer mTimeLine = null;

	public BO1BaseTimer(IBaseTimerCallback caller, String sCallbackId) {
		mCallbackId = sCallbackId;
		mCaller = caller;
	}

	public void start() {
		setVisible(true);
		mElapsed = 0;
		if (mTimeLine != null) {
			mTimeLine.setVisible(true);
		}

		// Unscheduling first means calling start while running restarts from zero with a single
		// tick.
		this.unschedule("timerTick");
		this.schedule("timerTick");
	}

	/**
	 * With no caller, time is not accumulated either. The timer never stops itself, so the caller
	 * decides when to call stop.
	 */
	public void timerTick(float elapsed) {
		if (this.mCaller != null) {
			mElapsed = mElapsed + elapsed;
			mCaller.onReadyTimerTick(mElapsed, mCallbackId);
		}
	}

	public void stop() {
		this.setVisible(false);
		this.unschedule("timerTick");
		mElapsed = 0;
	}

	public static final float DEFAULT_SIZE = -1;

	/**
	 * Until this runs, setPercentage and setViewVisible do nothing. The bar is full and anchored
	 * at the node's origin.
	 */
	public void initView() {
		
		mTimeLine = CCProgressTimer.progress("wait_timeline.png");
		mTimeLine.setType(2);
		mTimeLine.setAnchorPoint(0, 0);
		mTimeLine.setPosition(0, 0);
		mTimeLine.setPercentage(100);

		addChild(mTimeLine);

	}
	
	public CCProgressTimer getView(){
		return mTimeLine;
	}
	
	public void setPercentage(float percentage){
		if (mTimeLine != null){
			mTimeLine.setPercentage(percentage);
		}
	}

	public void setViewVisible(boolean bVisible) {
		if (mTimeLine != null)
		mTimeLine.setVisible(bVisible);		
	}
}

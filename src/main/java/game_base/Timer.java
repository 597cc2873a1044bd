/*
 * Runs one shared countdown in a singleton layer and reports it to registered listeners. update
 * subtracts each frame's time and reports ticks with the seconds left. When the time drops below
 * zero, it reports a timeout once with the position id and marks the timer stopped. stop ends a
 * running countdown early and tells listeners to hide the timer.
 */
package game_base;

import java.util.ArrayList;

import org.cocos2d.layers.CCLayer;

public class Timer extends CCLayer {
	private static Timer instance = null; 
	private ArrayList<ITimerCallback> callbacks;
	private int currentPosId;
	private float remainingTime;
	private boolean stoped = true;
	
	public static Timer getInstance(){
		if(instance == null)
			instance = new Timer();
		return instance;
	}
	
	public void clearInstance() {
		removeAllChildren(true);
		callbacks.clear();
	}
	
	private Timer(){

		callbacks = new ArrayList<ITimerCallback>();
	}
	
	public static void registerListener(ITimerCallback timerCallback) {
		getInstance().callbacks.add(timerCallback);
	}

	public static void removeListener(ITimerCallback timerCallback) {
		getInstance().callbacks.remove(timerCallback);
	}
	
	
	public void update(float dt) {
		remainingTime -= dt;
		if(!stoped){
			if(remainingTime < 0){//time out
				if (!callbacks.isEmpty()){
					for(int i = 0; i < callbacks.size(); i ++)
						callbacks.get(i).onTimeOut(currentPosId);
				}
				currentPosId = -1;
				stoped = true;
			} else { //time ticking
				if (!callbacks.isEmpty()){
					for(int i = 0; i < callbacks.size(); i ++)
						callbacks.get(i).onTimerTick(currentPosId, remainingTime);
				}
			}
		}
	}
	
	/**
	 * start bộ đếm
	 * @param positionId số thứ tự vị trí của timer
	 * @param forSeconds  số giây bộ đếm
	 */
	public void start(int positionId, int forSeconds) {
		// Unscheduling first leaves a single update schedule when start is called on a running
		// timer. For example, start(2, 15) calls onTimeOut(2) once the frame times add up to more
		// than 15 seconds.
		unschedule("update"); // bỏ qua timer cũ (nếu có) cho chắc
		stoped = false;
		remainingTime = forSeconds;
		if(currentPosId != positionId)
			currentPosId = positionId;
		schedule("update");
	}
	
	public void stop(){
		if (!stoped){
			unschedule("update");
			stoped = true;
			remainingTime = 0;
			if (!callbacks.isEmpty()){
				for(int i = 0; i < callbacks.size(); i++)
					callbacks.get(i).onTimerVisible(false);
			}
		}
	}


	
}

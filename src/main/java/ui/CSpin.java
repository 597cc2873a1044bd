/*
 * Shows a horizontal picker that cycles through a list of value and text items, with a label
 * between two arrow sprites. A tap on the left or right arrow steps the selection backwards or
 * forwards with wraparound, updates the label and then calls the registered target by reflection.
 * Holding an arrow for a second starts a timer chain that keeps stepping every 0.08 seconds until
 * the finger lifts or slides off the arrow. Those repeated steps only update the label; the target
 * is called once on release, if the touch was not cancelled. The touch handlers, the scheduled
 * methods and resetAll share the arrow textures and the named timers.
 */
package ui;

import android.view.MotionEvent;

import big.game.group.ContextB1;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Vector;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class CSpin extends CControl{

	/**
	 * Extra horizontal margin added on each side of the whole control and of each arrow, so
	 * touches just outside an arrow still count.
	 */
	public static final int OFFSET_TOUCH = 5;

	/**
	 * Seconds an arrow must be held before repeated stepping starts; after that a step runs every
	 * LONG_TOUCH_INTERVAL_EXECUTE seconds, about twelve per second.
	 */
	public static final float LONG_TOUCH_ACTIVE_TIME = 1f;
	public static final float LONG_TOUCH_INTERVAL_EXECUTE = 0.08f;

	/**
	 * Last accepted touch-down point in converted coordinates; ccTouchesMoved measures drift from
	 * it.
	 */
	private CGPoint touchDownLocation= new CGPoint();
	protected Object targetCallback ;
	protected String selector ;
	/**
	 * Public method of targetCallback named by selector that takes one Object; it stays null when
	 * the lookup fails, which makes activate do nothing.
	 */
	private Method invocation ;

	Vector<CSpinItem> items;

	/**
	 * Index into items of the shown entry; onActivate reads items.get(current), so it must be in
	 * range whenever the label is refreshed.
	 */
	int current;

	CCSprite spinBg ;
	CCSprite leftArrow ;
	CCSprite rightArrow ;

	CCLabel label ;

	public CSpin(String bgFile){

		isTouchEnabled_ = true;

		items = new Vector<CSpinItem>();

		spinBg = CCSprite.sprite(bgFile);
		// the arrow image holds the normal and pressed states side by side
		leftArrow = CCSprite.sprite("spin_arrow.png");
		// Cropping to the left half also makes getContentSize report the half width, so later
		// rectangles starting at x = width pick the pressed half.
		leftArrow.setTextureRect(CGRect.make(0, 0,
				leftArrow.getContentSize().width /2 ,
				leftArrow.getContentSize().height));
		
		rightArrow = CCSprite.sprite("spin_arrow.png");
		rightArrow.setTextureRect(CGRect.make(0, 0,
				rightArrow.getContentSize().width /2 ,
				rightArrow.getContentSize().height));

		spinBg.setAnchorPoint(CGPoint.ccp(0, 0));
		// The background starts right after the left arrow; for an arrow 20 wide and hdPosition 1
		// it sits at x = 20.
		spinBg.setPosition(CGPoint.ccp(ContextB1.hdPosition * (leftArrow.getContentSize().width),0));
		
		addChild(spinBg);

		leftArrow.setAnchorPoint(CGPoint.ccp(0, 0));
		// With the anchor at the bottom-left, a 180 degree turn flips the sprite down and to the
		// left of its position, so this offset brings it back: for an arrow 20 by 30 and a
		// background 100 by 40 (hdPosition 1) it is set at (20, 35) and covers x 0 to 20, y 5 to
		// 35.
		leftArrow.setPosition(CGPoint.ccp(ContextB1.hdPosition * leftArrow.getContentSize().width
										  , ContextB1.hdPosition * (leftArrow.getContentSize().height) / 2 + ContextB1.hdPosition * (spinBg.getContentSize().height / 2)));
		leftArrow.setRotation(180);

		addChild(leftArrow);

		rightArrow.setAnchorPoint(CGPoint.ccp(0, 0));
		// The unrotated right arrow begins at the background's right edge and is centered
		// vertically the same way; with the sizes above it is at (120, 5), covering x 120 to 140,
		// y 5 to 35.
		rightArrow.setPosition(CGPoint.ccp(ContextB1.hdPosition * leftArrow.getContentSize().width + ContextB1.hdPosition * spinBg.getContentSize().width
										   , ContextB1.hdPosition * spinBg.getContentSize().height / 2 - ContextB1.hdPosition * rightArrow.getContentSize().height / 2));
		addChild(rightArrow);

		// Unscaled arrows plus background, 140 by 40 in the example; hit tests multiply it by
		// hdPosition.
		setContentSize(CGSize.make(leftArrow.getContentSize().width + spinBg.getContentSize().width + rightArrow.getContentSize().width
								  ,spinBg.getContentSize().height));

		// Holds a single space until onActivate sets the text of the selected item.
		label = CCLabel.makeLabel(" ", "ArialMT", 15);
		label.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		label.setPosition(CGPoint.ccp(ContextB1.hdPosition * getContentSize().width / 2
							  	    , ContextB1.hdPosition * getContentSize().height / 2));
		label.setColor(ccColor3B.ccc3(0, 0, 0));
		
		addChild(label);
		
		
	}

	public CSpin(){
		this("spin.png");
	}

	/**
	 * Runs once after the hold delay, hands over to the repeating previousActive timer and removes
	 * itself so the delay does not repeat. schedule and unschedule find these methods by name, so
	 * renaming them breaks the long press.
	 */
	public void longTouchLeftActive(float dt){
		schedule("previousActive", LONG_TOUCH_INTERVAL_EXECUTE);
		unschedule("longTouchLeftActive");
	}
	public void longTouchRightActive(float dt){
		schedule("nextActive", LONG_TOUCH_INTERVAL_EXECUTE);
		unschedule("longTouchRightActive");
	}

	/**
	 * Repeating timer step; it moves the selection but does not call activate.
	 */
	public void previousActive(float dt){
		previous();
	}

	public void nextActive(float dt){
		next();
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {

		CGRect r ;
		CGRect rLeftRegion;
		CGRect rRightRegion;

		boolean result = false;

		if( super.checkVisibleAndEnable() ){
			super.ccTouchesBegan(event);


			// The touch goes from screen to GL coordinates, then into this node's space, then
			// through ContextB1.convertToSDCoor so it can be compared with rectangles built from
			// content size times hdPosition.
			CGPoint newEvent = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY()));
			CGPoint location = convertToNodeSpace(newEvent);
			location = ContextB1.convertToSDCoor(location);
			touchDownLocation = location;
			// The whole-control rectangle is widened by OFFSET_TOUCH on both sides; a touch
			// outside it is not claimed and false is returned.
			r = CGRect.make(-OFFSET_TOUCH, 0, getContentSize().width * ContextB1.hdPosition + 2 * OFFSET_TOUCH, getContentSize().height * ContextB1.hdPosition);

			if(CGRect.containsPoint(r, location)){

				isCancel = false;

				// With the example sizes and OFFSET_TOUCH 5, the left region spans x -5 to 25 and
				// the right x 115 to 145, each at full height. A touch on the background between
				// them is still claimed but starts nothing.
				rLeftRegion = CGRect.make(- OFFSET_TOUCH, 0,
						 leftArrow.getContentSize().width * ContextB1.hdPosition + 2 * OFFSET_TOUCH, getContentSize().height * ContextB1.hdPosition);

				rRightRegion = CGRect.make(leftArrow.getContentSize().width * ContextB1.hdPosition + spinBg.getContentSize().width * ContextB1.hdPosition - OFFSET_TOUCH, 0,
						rightArrow.getContentSize().width * ContextB1.hdPosition + 2 * OFFSET_TOUCH, getContentSize().height * ContextB1.hdPosition);

 				if(CGRect.containsPoint(rLeftRegion, location)){
					leftArrow.setTextureRect(CGRect.make(leftArrow.getContentSize().width,
							0,
							leftArrow.getContentSize().width, leftArrow.getContentSize().height));

					// Old timers are cleared before the delay is scheduled, so only one long-press
					// chain runs for this arrow.
					unschedule("longTouchLeftActive");
					unschedule("previousActive");
					schedule("longTouchLeftActive", LONG_TOUCH_ACTIVE_TIME);
				}else if(CGRect.containsPoint(rRightRegion, location)){
					rightArrow.setTextureRect(CGRect.make(rightArrow.getContentSize().width,
							0,
							rightArrow.getContentSize().width, rightArrow.getContentSize().height));

					unschedule("longTouchRightActive");
					unschedule("nextActive");
					schedule("longTouchRightActive", LONG_TOUCH_ACTIVE_TIME);
				}

				result = true;
			}
		}

		return result;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		CGRect r ;
		CGRect rLeftRegion;
		CGRect rRightRegion;
		super.ccTouchesEnded(event);


		CGPoint newEvent = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY()));
		CGPoint location = convertToNodeSpace(newEvent);
		location = ContextB1.convertToSDCoor(location);
		// The release is tested against the same rectangles; a release outside the whole control
		// only clears pressed images and timers, without stepping.
		r = CGRect.make(-OFFSET_TOUCH, 0, getContentSize().width * ContextB1.hdPosition + 2 * OFFSET_TOUCH, getContentSize().height * ContextB1.hdPosition);
		if(CGRect.containsPoint(r, location)){

			rLeftRegion = CGRect.make(- OFFSET_TOUCH, 0,
					 leftArrow.getContentSize().width * ContextB1.hdPosition + 2 * OFFSET_TOUCH, getContentSize().height * ContextB1.hdPosition);

			rRightRegion = CGRect.make(leftArrow.getContentSize().width * ContextB1.hdPosition + spinBg.getContentSize().width * ContextB1.hdPosition - OFFSET_TOUCH, 0,
					rightArrow.getContentSize().width * ContextB1.hdPosition + 2 * OFFSET_TOUCH, getContentSize().height * ContextB1.hdPosition);
			if(CGRect.containsPoint(rLeftRegion, location)){
				leftArrow.setTextureRect(CGRect.make(0,
						0,
						leftArrow.getContentSize().width, leftArrow.getContentSize().height));
				// The repeat stops first; a release on the arrow then makes one more step and
				// notifies the target, unless the base class marked the touch cancelled.
				unschedule("longTouchLeftActive");
				unschedule("previousActive");

				if(isCancel == false){
					previous();
					activate();
				}

			}else if(CGRect.containsPoint(rRightRegion, location)){
				rightArrow.setTextureRect(CGRect.make(0,
						0,
						rightArrow.getContentSize().width, rightArrow.getContentSize().height));
				unschedule("longTouchRightActive");
				unschedule("nextActive");

				if(isCancel == false){
					next();
					activate();
				}

			}
		}else{
			resetAll();
		}


		return true;
	}

	@Override
	public boolean ccTouchesCancelled(MotionEvent event) {
		// Restores both arrow images and stops every timer before the base class handles the
		// cancel.
		resetAll();
		return super.ccTouchesCancelled(event);
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {

		CGRect rLeftRegion;
		CGRect rRightRegion;
		boolean result = false;

		super.ccTouchesMoved(event);

		CGPoint newEvent = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY()));
		CGPoint location = convertToNodeSpace(newEvent);
		location = ContextB1.convertToSDCoor(location);

		// The press is kept while the finger stays within ContextB1.radiusTouchMoveListButton of
		// the touch-down point on both axes, or while the base class has not cancelled it;
		// otherwise everything is reset and false is returned.
		if(((Math.abs(location.x - touchDownLocation.x) <=ContextB1.radiusTouchMoveListButton) && (Math.abs(location.y - touchDownLocation.y) <=ContextB1.radiusTouchMoveListButton)) || super.checkCancel() == false){

			rLeftRegion = CGRect.make(- OFFSET_TOUCH, 0, leftArrow.getContentSize().width * ContextB1.hdPosition + 2 * OFFSET_TOUCH, getContentSize().height * ContextB1.hdPosition);
			rRightRegion = CGRect.make(leftArrow.getContentSize().width * ContextB1.hdPosition + spinBg.getContentSize().width * ContextB1.hdPosition - OFFSET_TOUCH, 0,
					rightArrow.getContentSize().width * ContextB1.hdPosition + 2 * OFFSET_TOUCH, getContentSize().height * ContextB1.hdPosition);

			// Sliding off an arrow shows its normal half and stops its timers; sliding back on
			// shows the pressed half again but does not restart them.
			if(!CGRect.containsPoint(rLeftRegion, location)){
				leftArrow.setTextureRect(CGRect.make(0,
						0,
						leftArrow.getContentSize().width, leftArrow.getContentSize().height));
				unschedule("longTouchLeftActive");
				unschedule("previousActive");
			}else{
				leftArrow.setTextureRect(CGRect.make(leftArrow.getContentSize().width,
						0,
						leftArrow.getContentSize().width, leftArrow.getContentSize().height));
			}

			if(!CGRect.containsPoint(rRightRegion, location)){
				rightArrow.setTextureRect(CGRect.make(0,
						0,
						rightArrow.getContentSize().width, rightArrow.getContentSize().height));
				unschedule("longTouchRightActive");
				unschedule("nextActive");
			}else{
				rightArrow.setTextureRect(CGRect.make(rightArrow.getContentSize().width,
						0,
						rightArrow.getContentSize().width, rightArrow.getContentSize().height));

			}

			result = true;
		}else{
			resetAll();
		}

		return result;
	}

	/**
	 * Called on cancel, on drifting past the move limit and on a release outside the control.
	 */
	public void resetAll(){
		leftArrow.setTextureRect(CGRect.make(0,
				0,
				leftArrow.getContentSize().width, leftArrow.getContentSize().height));
		rightArrow.setTextureRect(CGRect.make(0,
				0,
				rightArrow.getContentSize().width, rightArrow.getContentSize().height));
		unschedule("longTouchLeftActive");
		unschedule("previousActive");
		unschedule("longTouchRightActive");
		unschedule("nextActive");
	}

	/**
	 * The control passes itself as the single argument. A null target or selector, or a failed
	 * lookup, leaves invocation null so activate does nothing.
	 */
	public void setValueChangeTarget(Object _target, String _selector){
		targetCallback = _target;
		selector = _selector;
		invocation = null;
		if(_target==null || _selector==null){
			return ;
		}

		try {
			invocation = _target.getClass().getMethod(_selector,Object.class);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
	}

	public void activate(){

		// Checked reflection errors are only printed, while a RuntimeException thrown inside the
		// callback is unwrapped and rethrown to the touch handler.
		if(( targetCallback != null ) & (invocation != null)){
			try {
				invocation.invoke(targetCallback, this);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				if(e.getTargetException() instanceof RuntimeException){
					throw (RuntimeException)e.getTargetException();
				}else{
					e.printStackTrace();
				}

			}
		};
	}

	public void removeAll(){
		// current and the label are left as they were, so an index must be selected again after
		// refilling.
		items.removeAllElements();
	}

	public void addItem(int value, String text){
		items.add(new CSpinItem(value, text));
	}

	public void selectItem(int _index){
		// No bounds check; unlike a tap, it does not call activate.
		this.current = _index;
		onActivate();
	}

	/**
	 * Selects the first item whose value equals _id; with no match, current and the label stay
	 * unchanged.
	 */
	public void selectItemById(int _id){
		for(int i = 0; i<items.size();i++){
			CSpinItem item = items.get(i);
			if(item.value() == _id){
				current = i;
				onActivate();
				break;
			}
		}
	}

	public void next(){
		current++;
		// Wraps forwards: with 3 items, current 2 becomes 3, which equals the size and so goes to
		// 0.
		if(current == items.size())current = 0;
		onActivate();
	}

	public void previous(){
		current--;
		if(current<0){
			// Wraps backwards: from 0 it goes to size-1, so with 3 items it becomes 2.
			current = items.size()-1;
		}
		onActivate();
	}

	/**
	 * Returns the value, not the index, of the shown item.
	 */
	public int getCurrentValue(){
		return items.get(current).value();
	}

	/**
	 * _index is used as an index, the same as in selectItem; selectItemById selects by item value.
	 */
	public void setCurrentValue(int _index){
		this.current = _index;
		onActivate();
	}

	public int itemCount(){
		return items.size();
	}

	public void onActivate(){
		label.setString(items.get(current).text());
	}
}

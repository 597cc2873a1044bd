/*
 * Draws a tab or button from one image holding the normal and selected states side by side, with a
 * centered title label over it. A touch inside the control's rectangle shrinks the image to
 * TAB_SELECT_SCALE while held. A release inside plays a short bounce and, unless the base class
 * cancelled the touch, calls the click target by reflection. selectTab, setImageSelectTab and
 * unSelectTab switch the image half and label color, and only selectTab also calls the target. The
 * width-taking constructor stretches the image to a given width and turns the click animation off.
 */
package ui;

import android.view.MotionEvent;

import big.game.group.ContextB1;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class CTabButton extends CControl{	
	/**
	 * Image scale while a finger is held on the control; release restores 1 through shrinkGrow or
	 * a direct reset.
	 */
	public static final float TAB_SELECT_SCALE = 0.8f;
	
	CCSprite normalImage ;
	CCLabel labelTitle;	
	String title;
	
	public int type;
	
	protected Object targetCallback ;
	protected String selector ;
	private Method invocation ;
	
	/**
	 * Label colors for the unselected and selected states, applied by unSelectTab and the select
	 * methods.
	 */
	ccColor3B colorNormal;
	ccColor3B colorSelect;
	
	boolean animatedWhenClick = true;
	
	public int itemId = -1;
	
	public CTabButton(String tbFileName, String _title, ccColor3B _colorNormal, ccColor3B _colorSelect){
		isTouchEnabled_ = true;
		
		colorNormal = _colorNormal;
		colorSelect = _colorSelect;
		
		normalImage = CCSprite.sprite(tbFileName);
		
		// the tab image holds the normal and selected states side by side
		normalImage.setAnchorPoint(CGPoint.ccp(0.5f,0));
		// After the crop, getContentSize reports the half width, which the position below and
		// every later rectangle rely on.
		normalImage.setTextureRect(CGRect.make(0, 0, normalImage.getContentSize().width / 2, normalImage.getContentSize().height));
		
		// With anchor (0.5, 0), putting the center at half the width puts the left edge at x 0.
		normalImage.setPosition(CGPoint.ccp(ContextB1.hdPosition * normalImage.getContentSize().width / 2, 0));

		addChild(normalImage);
		
		setContentSize(normalImage.getContentSize());
		
		labelTitle = CCLabel.makeLabel(_title, "ArialMT", 15);
		labelTitle.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		labelTitle.setPosition(CGPoint.ccp(ContextB1.hdPosition * getContentSize().width / 2
								     , ContextB1.hdPosition * getContentSize().height / 2));
		labelTitle.setColor(colorNormal);
		addChild(labelTitle, 1);
		
		updateImagesVisibility();
		setTouchSwallow(true);		
	}
	
	public CTabButton(String tbFileName, String _title, ccColor3B _colorNormal, ccColor3B _colorSelect, float tabWidth){
		animatedWhenClick = false;
		isTouchEnabled_ = true;
		
		colorNormal = _colorNormal;
		colorSelect = _colorSelect;
		
		normalImage = CCSprite.sprite(tbFileName);
		
		normalImage.setTextureRect(CGRect.make(0, 0, normalImage.getContentSize().width / 2, normalImage.getContentSize().height));

		// Stretches the half-width image to the requested width: a half width of 50 with tabWidth
		// 120 and hdScale 1 gives scaleX 2.4, drawn 120 wide.
		normalImage.setScaleX(ContextB1.hdScale * tabWidth / normalImage.getContentSize().width);
		
		normalImage.setPosition(CGPoint.ccp(ContextB1.hdPosition * ContextB1.hdScale * tabWidth / 2, 0));
		
		normalImage.setAnchorPoint(CGPoint.ccp(0.5f,0));

		addChild(normalImage);
		
		// Content width is the requested width, while the height stays the unscaled image height.
		setContentSize(CGSize.make(ContextB1.hdScale * tabWidth, normalImage.getContentSize().height));

		title = _title;
		labelTitle = CCLabel.makeLabel(_title, "ArialMT", 15);
		labelTitle.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		labelTitle.setPosition(CGPoint.ccp(ContextB1.hdPosition * getContentSize().width / 2
								     , ContextB1.hdPosition * getContentSize().height / 2));
		labelTitle.setColor(colorNormal);
		addChild(labelTitle, 1);
		
		updateImagesVisibility();
		setTouchSwallow(true);
	}
	
	public void setAnimatedWhenClick(boolean _animatedWhenClick){
		this.animatedWhenClick = _animatedWhenClick;
	}
	
	public void updateImagesVisibility(){
		// Content width already equals half the image, so a rectangle from x 0 keeps the normal
		// left half.
		normalImage.setTextureRect(CGRect.make(0, 0, normalImage.getContentSize().width, normalImage.getContentSize().height));
	}
	
	public void setTitle(String _title, ccColor3B _color){
		title = _title;
		labelTitle.setString(_title);
		labelTitle.setColor(_color);
	}
	
	public void setTitle(String _title){
		title = _title;
		labelTitle.setString(_title);
	}
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {

		boolean result = false;
		
		if( super.checkVisibleAndEnable() ){

			CGPoint newEvent = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY()));
			CGPoint location = convertToNodeSpace(newEvent);
			location = ContextB1.convertToSDCoor(location);
			
			// The hit rectangle is content size times hdPosition with no margin; a touch outside
			// it returns false.
			CGRect r = CGRect.make(0, 0, getContentSize().width * ContextB1.hdPosition, getContentSize().height * ContextB1.hdPosition);
			if(CGRect.containsPoint(r, location)){
				
				isCancel = false;
				
				if(animatedWhenClick){
					// A running bounce is stopped first so it cannot override the held scale.
					normalImage.stopAllActions();
					normalImage.setScale(TAB_SELECT_SCALE);
				}
				
				result = true;
			}
		}

		return result;
	}
	
	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		
		CGPoint newEvent = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY()));
		CGPoint location = convertToNodeSpace(newEvent);
		location = ContextB1.convertToSDCoor(location);
		
		CGRect r = CGRect.make(0, 0, getContentSize().width * ContextB1.hdPosition, getContentSize().height * ContextB1.hdPosition);
		// A release inside bounces and activates; a release outside only restores scale 1 and
		// never calls the target. Every release is claimed by returning true.
		if(CGRect.containsPoint(r, location)){
			
			if(animatedWhenClick)
				shrinkGrow();
			
			if(isCancel == false){
				activate();
			}
		}else{	
			
			if(animatedWhenClick){
				normalImage.stopAllActions();
				normalImage.setScale(1.0f);
			}			
		}

		return true;
	}
	
	public void shrinkGrow(){

		// Five 0.1 second steps, 0.5 seconds in all: from the held 0.8 back to 1, a dip to 0.85,
		// back to 1, a dip to 0.95, then settle at 1.
		CCIntervalAction action = CCSequence.actions(CCScaleTo.action(0.1f, 1.0f),
							CCScaleTo.action(0.1f , 0.85f),
							CCScaleTo.action(0.1f , 1.0f),
							CCScaleTo.action(0.1f , 0.95f),
							CCScaleTo.action(0.1f , 1.0f));
		
		normalImage.stopAllActions();
		normalImage.runAction(action);
	}
	
	@Override
	public boolean ccTouchesCancelled(MotionEvent event) {
		
		if(animatedWhenClick){
			normalImage.stopAllActions();
			normalImage.setScale(1.0f);
		}	

		return super.ccTouchesCancelled(event);
	}
	
	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		boolean result = false;

		super.ccTouchesMoved(event);
		
		// Once the base class reports the touch cancelled, the image returns to full size and
		// false is returned; otherwise the pressed scale follows whether the finger is inside.
		// With animation off, nothing changes and false is returned.
		if(super.checkCancel() == true){
			
			if(animatedWhenClick){
				normalImage.stopAllActions();
				normalImage.setScale(1.0f);
			}	
		}else{
			
			if(animatedWhenClick){
				CGPoint newEvent = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY()));
				CGPoint location = convertToNodeSpace(newEvent);
				location = ContextB1.convertToSDCoor(location);
				
				CGRect r = CGRect.make(0, 0, getContentSize().width * ContextB1.hdPosition, getContentSize().height * ContextB1.hdPosition);
				
				if(!CGRect.containsPoint(r, location)){
					normalImage.stopAllActions();
					normalImage.setScale(1);
				}else{
					normalImage.stopAllActions();
					normalImage.setScale(TAB_SELECT_SCALE);
				}
				
				result = true;
			}
		}

		return result;
	}
	
	/**
	 * Needs a public method named _selector that takes one Object; the button passes itself. Null
	 * arguments or a failed lookup leave invocation null, so activate does nothing.
	 */
	public void setClickTarget(Object _target, String _selector){
		targetCallback = _target;
		selector = _selector;
		invocation = null;
		if(_target==null || _selector==null){
			return ;
		}

		try {
			invocation = _target.getClass().getMethod(_selector, Object.class);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
	}
	
	public void activate(){

		// Reflection errors are printed, while a RuntimeException thrown by the callback is
		// unwrapped and rethrown.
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
	
	/**
	 * Shows the selected half and color without calling the target, so a tab can be marked
	 * selected from code.
	 */
	public void setImageSelectTab(){
		normalImage.setTextureRect(CGRect.make(normalImage.getContentSize().width, 0, normalImage.getContentSize().width, normalImage.getContentSize().height));
		labelTitle.setColor(colorSelect);
	}
	
	/**
	 * Makes the same visual change as setImageSelectTab, then calls the click target.
	 */
	public void selectTab(){
		normalImage.setTextureRect(CGRect.make(normalImage.getContentSize().width, 0, normalImage.getContentSize().width, normalImage.getContentSize().height));
		labelTitle.setColor(colorSelect);
		activate();
	}
	
	public void unSelectTab(){
		// Returns to the left half and the normal label color without any callback.
		normalImage.setTextureRect(CGRect.make(0, 0, normalImage.getContentSize().width, normalImage.getContentSize().height));
		labelTitle.setColor(colorNormal);
	}
}

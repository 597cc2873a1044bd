/*
 * Shows a modal notification box with vertically scrolling text, a close button and three action
 * buttons, on the shared main scene above a dim overlay. openNotifyBox closes the waiting box,
 * centres the box, adds the overlay and the box, and grows the box from scale 0. closeNotifyBox
 * removes the overlay and shrinks the box. onCloseFinished then invokes an optional callback
 * registered through setCloseBoxTarget and detaches the box. isClosing is true for the span of the
 * close animation, so taps outside the box do not start the shake then. Each action-button handler
 * only calls closeNotifyBox.
 */
package big.game.group;

import android.view.MotionEvent;

import game_base.BO1GSound;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.cocos2d.actions.ease.CCEaseAction;
import org.cocos2d.actions.ease.CCEaseInOut;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.extensions.scroll.CCScrollView;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

import ui.CButton;
import ui.CMultiLineLabel;

import utils.NodeUtil;

public class BO1CPlayerInfoBox extends CCLayer {

	CButton addContactButton;
	CButton kickButton;
	CButton banChatButton;
	/**
	 * Name of the public one-argument method that onBoxClosed calls on targetCallback.
	 */
	protected String selector;
    protected Object targetCallback;
    /**
     * Resolved from selector in setCloseBoxTarget. It stays null when no target is set or the
     * lookup fails, and onBoxClosed then does nothing.
     */
    private Method invocation;
    public final static int C_NOTIFY_BOX_TITLE_HEIGHT = 28;
    boolean isClosing;
    CMultiLineLabel label;
    
	int text_align = 1;
	int playerId;
	
	public BO1CPlayerInfoBox(int type,String text) {
		// These are unscaled units, multiplied by hdScale wherever they feed a size.
		final float BG_X_OFFSET = 18;
		final float BG_Y_OFFSET = 40;
		
		this.setAnchorPoint(CGPoint.ccp(0, 0));
		isClosing = false;
		
		CCSprite bg = CCSprite.sprite("notify_popup.png");
		bg.setAnchorPoint(CGPoint.ccp(0, 0));
		bg.setPosition(CGPoint.ccp(0, 0));
		addChild(bg);
		this.setTag(ContextB1.TAG_NOTIFY_BOX);
		
		CButton closeButton = new CButton("close_box.png",1);
		closeButton.setIsTouchEnabled(true);
		// Priority -1 ranks ahead of the box's own delegate at 0, so the button handles its
		// touches before the box swallows them.
		closeButton.setTouchPriority(-1);
		closeButton.setTouchMargin(5, 5);
		closeButton.setAnchorPoint(CGPoint.ccp(0,0));
		// Places the close button at the top-right, 2 units past the right edge, centred
		// vertically on the 28-unit title strip.
		closeButton.setPosition(CGPoint.ccp((bg.getContentSize().width*ContextB1.hdPosition - closeButton.getContentSize().width*ContextB1.hdPosition + 2),bg.getContentSize().height*ContextB1.hdPosition
				- closeButton.getContentSize().height*ContextB1.hdPosition/2 - C_NOTIFY_BOX_TITLE_HEIGHT/2 + 3));
			
		closeButton.setClickTarget(this, "closeBoxClick");
		addChild(closeButton);
		
		addContactButton = new CButton("buttons1.png",1);
		addContactButton.setTouchPriority(-1);
		
		addContactButton.setAnchorPoint(CGPoint.ccp(0,0));
		// Add-contact sits bottom-left, kick bottom-right with a 12-unit inset, and ban-chat is
		// centred between them.
		addContactButton.setPosition(CGPoint.ccp(10, 10));
		addContactButton.setClickTarget(this,"doAddContact");
		addContactButton.setTouchSwallow(true);
		addChild(addContactButton);
		
		kickButton = new CButton("buttons1.png",1);
		kickButton.setTouchPriority(-1);
		kickButton.setAnchorPoint(CGPoint.ccp(0,0));
		kickButton.setPosition(CGPoint.ccp((bg.getContentSize().width*ContextB1.hdPosition - kickButton.getContentSize().width*ContextB1.hdPosition - 12),10));
		kickButton.setClickTarget(this, "doKick");
		kickButton.setTouchSwallow(true);
		addChild(kickButton);
			
		banChatButton = new CButton("buttons1.png",1);
		banChatButton.setTouchPriority(-1);
		banChatButton.setAnchorPoint(CGPoint.ccp(0,0));
		banChatButton.setPosition(CGPoint.ccp(((bg.getContentSize().width*ContextB1.hdPosition - banChatButton.getContentSize().width*ContextB1.hdPosition) / 2f),10));
		banChatButton.setTouchSwallow(true);
		banChatButton.setClickTarget(this, "doBanChat");
		addChild(banChatButton);
		
		this.setContentSize(bg.getContentSize());
		
		this.isTouchEnabled_ = true;
		float labelWidth = bg.getContentSize().width - 2*BG_X_OFFSET*ContextB1.hdScale ;
		ccColor3B labelC=ccColor3B.ccc3(255,255,255);
		// The label wraps to the background width minus both side offsets. Its 1000 height limit
		// lets long text grow, and the scroll view below clips it.
		label = new CMultiLineLabel("ArialMT",labelC, 15, labelWidth, 1000, 3);
		label.setMargin(0, 0);
		label.setEmoParse(true);
		label.setText(text);
		
		CCLayer container = CCLayer.node();
		container.setContentSize(CGSize.make(bg.getContentSize().width - 2*BG_X_OFFSET*ContextB1.hdScale,  (label.getContentSize().height + (8*ContextB1.hdScale))));
		label.setAnchorPoint(CGPoint.ccp(0,0));
		
		// The viewport width is the label width plus 4 scaled units. Its height is the background
		// minus the title strip, bottom offset and 10, all scaled. For example, with hdScale 1 and
		// a 300x200 background, this gives 268x122.
		CGSize gSize =CGSize.make((bg.getContentSize().width - 2*BG_X_OFFSET*ContextB1.hdScale +(4*ContextB1.hdScale)), 
				(bg.getContentSize().height - (C_NOTIFY_BOX_TITLE_HEIGHT + BG_Y_OFFSET + 10)*ContextB1.hdScale));
		// Growing the container to at least the viewport height keeps short text anchored at the
		// top instead of the bottom.
		if(container.getContentSize().height < gSize.height){
			container.setContentSize(CGSize.make(container.getContentSize().width, gSize.height));
		}
		label.setPosition( CGPoint.ccp((container.getContentSize().width*ContextB1.hdPosition - label.getContentSize().width*ContextB1.hdPosition - 4)/2f,container.getContentSize().height*ContextB1.hdPosition - label.getContentSize().height*ContextB1.hdPosition - 10f ));
		container.addChild(label);
		
		CCScrollView scrollView = CCScrollView.view(gSize);
		container.setAnchorPoint(CGPoint.ccp(0,0));
		container.setPosition(CGPoint.ccp(0,0));
		
		scrollView.setAnchorPoint(CGPoint.ccp(0,0));
		scrollView.setPosition(CGPoint.ccp(BG_X_OFFSET-3, 12 + BG_Y_OFFSET));
		scrollView.direction = CCScrollView.CCScrollViewDirectionVertical;
		// The offset is viewport height minus content height, which is zero or negative, so
		// scrolling starts at the top. For example, content of 300 in a viewport of 122 gives an
		// offset of -178.
		scrollView.setContentOffset(CGPoint.ccp(0, ((gSize.height - container.getContentSize().height) * ContextB1.hdPosition)));
		scrollView.setViewSize(gSize);  
		scrollView.setContentSize(container.getContentSize());
		scrollView.addChild(container);
		addChild(scrollView);
		
	}
	
	protected void registerWithTouchDispatcher() {
		CCTouchDispatcher
				.sharedDispatcher()
				.addTargetedDelegate(
						this,
						0, true);
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		
		CGPoint touchLocation = CCDirector.sharedDirector().convertToGL(
				CGPoint.make(event.getX(), event.getY()));
		
		CGPoint local = convertToNodeSpace(touchLocation);

		// A touch outside the box plays a short shake, 0.96 to 1 to 0.98 to 1 in 0.1 s steps.
		// Every touch returns true and is swallowed, which keeps the box modal.
		CGRect r = CGRect.make(0, 0, getContentSize().width,
				getContentSize().height);

		if (!CGRect.containsPoint(r, local)) {
			if(!isClosing){
				CCIntervalAction action = CCSequence.actions(CCScaleTo.action(0.1f, 0.96f),
						CCScaleTo.action(0.1f, 1.0f),
						CCScaleTo.action(0.1f, 0.98f),
						CCScaleTo.action(0.1f, 1.0f));
				// Stopping first keeps an open animation or an earlier shake from fighting this
				// scale sequence.
				this.stopAllActions();
				this.runAction(action);
				
			}
			
		}
		return true;
	}
	
	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		return super.ccTouchesEnded(event);
	}
	
	@Override
	public boolean ccTouchesCancelled(MotionEvent event) {
		return super.ccTouchesCancelled(event);
	}
	
	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		return super.ccTouchesMoved(event);
	}
	
	public void onActivate(){
		
	}

	/**
	 * Looks up a public method of the target's class taking one Object. Lookup failures are
	 * printed and leave invocation null.
	 */
	public void setCloseBoxTarget(Object target,
			String method) {
		targetCallback = target;
		selector = method;
		invocation = null;

		if ((targetCallback != null) && (selector != null)) {
			Class<?> targetClass = targetCallback.getClass();
			try {
				invocation = targetClass.getMethod(selector,
						new Class[] { Object.class });
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		}
	}

	public void onBoxClosed() {
		boolean isValid = (targetCallback != null) & (invocation != null);
		if (isValid) {
			try {
				invocation.invoke(targetCallback, this);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				// Runtime exceptions thrown by the callback are rethrown unchanged, while checked
				// ones are only printed.
				Throwable tar = e.getTargetException();
				if (tar instanceof RuntimeException) {
					throw (RuntimeException) tar;
				}
				e.printStackTrace();
			}
		}
	}
	
	public void closeBoxClick(Object sender) {
		closeNotifyBox();
	}
	
	public void openNotifyBox() {
		//close waiting box if displayed
		BO1CWaitingBox.getInstance().closeWaitingBox();
		this.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		// The position is half the leftover screen space on each axis. For example, a 480-wide
		// screen and a 300-wide box give x = 90.
		this.setPosition(CGPoint.ccp((ContextB1.getWidth() - this.getContentSize().width*ContextB1.hdPosition)/2f,
				(ContextB1.getHeight()- this.getContentSize().height*ContextB1.hdPosition)/2f));
		this.setScale(0);
		isClosing = false;
		// Detaching first lets the box be reopened while still in the scene. The old overlay
		// tagged TAG_OVERLAY is removed so that only one dim layer exists.
		this.removeFromParentAndCleanup(true);
		NodeUtil.removeAllChildByTag(ContextB1.mainCCScene, ContextB1.TAG_OVERLAY, true);
		
		// Black at alpha 130, added at z 98 so it dims everything beneath the box at z 100.
		CCColorLayer overLayer = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 130), ContextB1.getWidth()*ContextB1.hdScale, ContextB1.getHeight()*ContextB1.hdScale);
		ContextB1.mainCCScene.addChild(overLayer,98,ContextB1.TAG_OVERLAY);
		ContextB1.mainCCScene.addChild(this,100);
		BO1GSound.playSound(14);
		
		CCEaseAction ease = CCEaseInOut.action(CCScaleTo.action(0.2f, 1.0f), 4);
		CCIntervalAction action1 = CCSequence.actions(ease);
		this.stopAllActions();
		this.runAction(action1);
	}

	public void closeNotifyBox() {
		isClosing = true;
		// The overlay disappears at once, while the box itself shrinks for 0.2 s.
		NodeUtil.removeAllChildByTag(ContextB1.mainCCScene, ContextB1.TAG_OVERLAY, true);
		
		this.setScale(1.0f);
		CCEaseAction ease = CCEaseInOut.action(CCScaleTo.action(0.2f, 0f), 4);
		runAction(ease);
		CCCallFunc onClosed = CCCallFunc.action(this, "onCloseFinished");
		// The callback action runs only after the shrink in this sequence completes. The
		// stopAllActions below cancels the separate run started just above.
		CCIntervalAction action1 = CCSequence.actions(ease, onClosed);
		this.stopAllActions();
		this.runAction(action1);
	}

	public void onCloseFinished() {
		// The callback runs while the box is still in the scene, before it is detached.
		this.onBoxClosed();
		// Passing false detaches the box without cleanup, so the same instance can be opened again
		// later with openNotifyBox.
		this.removeFromParentAndCleanup(false);
		isClosing = false;
	}
	
	public void doKick(Object sender) {
		closeNotifyBox();
	}


	public void doAddContact(Object sender) {
		closeNotifyBox();
	}

	public void doBanChat(Object sender) {
		closeNotifyBox();
	}
	
	public boolean isClosing(){
		return isClosing;
	}

}

/*
 * Shows a full-screen tutorial of two or three pages over a translucent black layer, paged with
 * next, back and end buttons. The pages sit side by side in nodeBg, one screen width apart. Each
 * next or back click slides nodeBg by one width while index tracks the page shown, and when the
 * slide ends a callback restores touch and picks which buttons to show. showPopup slides the layer
 * in from the top; hidePopup slides it out, then onHideFinished detaches the panel, marks this
 * tutorial as seen on the user and saves the user data. Callers may register methods that
 * onBoxClosed and onBoxClosing call by reflection.
 */
package big.game.group;

import android.view.MotionEvent;

import game_base.BO1GSound;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.cocos2d.actions.ease.CCEaseAction;
import org.cocos2d.actions.ease.CCEaseInOut;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.instant.CCCallFuncN;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor4B;

import ui.CButton;
import ui.CPopupPanel;

public class BO1CTutorialPanel extends CCLayer {
	/**
	 * Tutorial kinds passed to the constructor; the constructor tests only for TB_ROOM, so any
	 * other value builds the three-page layout.
	 */
	public static final short TB_ROOM  = 0;
	public static final short TB_TLMN  = 1;
	
	/**
	 * Looked up by setClosedBoxTarget and invoked on targetCallback by onBoxClosed; it stays null
	 * when no matching method was found.
	 */
	private Method invocation;
	private Method invocation_;
	protected String selector;
	protected String selector_;
	protected Object targetCallback;
	protected Object targetCallback_;
	
	int type;
	boolean isClosing;
	private float sw;
	private float sh;
	
	CCNode nodeBg;
	CCColorLayer layerBg;
	
	/**
	 * index is the 1-based page now shown, from 1 to indexMax; indexMax is 2 for TB_ROOM and 3
	 * otherwise.
	 */
	int index, indexMax;
	
	CButton nextButton;
	CButton backButton;
	CButton endButton;
	
	public BO1CTutorialPanel(int _type) {
		super();
		type = _type;
		setTag(ContextB1.TAG_TUTORIAL_BOX);
		isClosing = false;
		setAnchorPoint(CGPoint.ccp(0, 0));
		sw = ContextB1.getWidth();
		sh = ContextB1.getHeight();
		
		nodeBg = CCNode.node();
		nodeBg.setAnchorPoint(CGPoint.ccp(0, 0));
		
		//BG dialog
		layerBg = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 200));
		
		index = 1;
		float widthTutotial;
		if (_type == TB_ROOM) {
			indexMax = 2;
			CCSprite sTutorial1 = CCSprite.sprite("tutorial_choose1.jpg");
			sTutorial1.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
			sTutorial1.setPosition(CGPoint.ccp(sw/2, sh/2));
			nodeBg.addChild(sTutorial1);
			
			// Width of the first page, used below to place the buttons at the image's sides.
			widthTutotial = sTutorial1.getContentSize().width;
			
			CCSprite sTutorial2 = CCSprite.sprite("tutorial_choose2.jpg");
			sTutorial2.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
			// Each page sits one screen width right of the previous one, centred at sw/2, 3sw/2,
			// 5sw/2, so shifting nodeBg left by sw centres the next page.
			sTutorial2.setPosition(CGPoint.ccp(3*sw/2, sh/2));
			nodeBg.addChild(sTutorial2);
		}
		else {
			indexMax = 3;
			CCSprite sTutorial1 = CCSprite.sprite("tutorial_tlmn1.png");
			sTutorial1.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
			sTutorial1.setPosition(CGPoint.ccp(sw/2, sh/2));
			nodeBg.addChild(sTutorial1);
			
			CCSprite sTutorial2 = CCSprite.sprite("tutorial_tlmn2.jpg");
			sTutorial2.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
			sTutorial2.setPosition(CGPoint.ccp(3*sw/2, sh/2));
			nodeBg.addChild(sTutorial2);
			
			CCSprite sTutorial3 = CCSprite.sprite("tutorial_tlmn3.jpg");
			sTutorial3.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
			sTutorial3.setPosition(CGPoint.ccp(5*sw/2, sh/2));
			nodeBg.addChild(sTutorial3);
			
			widthTutotial = sTutorial3.getContentSize().width;
		}
		
		//next button
		nextButton = new CButton("btn_next_t.png", 1);
		nextButton.setAnchorPoint(CGPoint.ccp(0, .5f));
		// The scaled image's left edge is (sw - w*hdPosition)/2, and adding the scaled width puts
		// the left-anchored button just right of the image; with sw 800, width 600 and hdPosition
		// 1, x = 100 + 600 = 700.
		nextButton.setPosition(CGPoint.ccp((sw - widthTutotial*ContextB1.hdPosition)/2 + widthTutotial*ContextB1.hdPosition, sh/2));
		nextButton.setClickTarget(this, "onBtnNextClick");
		layerBg.addChild(nextButton, 1);
		
		//back button
		backButton = new CButton("btn_back_t.png", 1);
		backButton.setAnchorPoint(CGPoint.ccp(0, .5f));
		// Right edge of the back button meets the image's left edge: for an 80-wide button, 100 -
		// 80 = 20.
		backButton.setPosition(CGPoint.ccp((sw - widthTutotial*ContextB1.hdPosition)/2 - backButton.getContentSize().width*ContextB1.hdPosition, sh/2));
		backButton.setClickTarget(this, "onBtnBackClick");
		layerBg.addChild(backButton, 1);
		// Hidden because the tutorial starts on page 1.
		backButton.setVisible(false);
		
		//end button
		endButton = new CButton("btn_end_t.png", 1);
		endButton.setAnchorPoint(CGPoint.ccp(0, .5f));
		// Same spot as the next button; after a slide ends, only one of the two is shown.
		endButton.setPosition(CGPoint.ccp((sw - widthTutotial*ContextB1.hdPosition)/2 + widthTutotial*ContextB1.hdPosition, sh/2));
		endButton.setClickTarget(this, "onBtnEndClick");
		layerBg.addChild(endButton, 1);
		endButton.setVisible(false);
		
		// Content spans all pages side by side: indexMax screen widths.
		nodeBg.setContentSize(CGSize.make(indexMax*sw*ContextB1.hdScale, sh*ContextB1.hdScale));
		nodeBg.setPosition(CGPoint.ccp(0, 0));
		layerBg.addChild(nodeBg);
		
		layerBg.setContentSize(CGSize.make(sw*ContextB1.hdScale, sh*ContextB1.hdScale));
		layerBg.setAnchorPoint(CGPoint.ccp(0, 0));
		layerBg.setPosition(CGPoint.ccp(0, 0));
		addChild(layerBg);
		
		setContentSize(layerBg.getContentSize());
		setPosition(CGPoint.ccp(0, 0));
		
		// The slide handlers clear this flag and then restore it.
		isTouchEnabled_ = true;
	}
	
	/**
	 * First step of each slide sequence: it clears the touch flag while nodeBg moves.
	 */
	@SuppressWarnings("unused")
	public void funcEnableTouch(Object sender) {
		isTouchEnabled_ = false;
	}
	
	/**
	 * Last step of a forward slide: restores touch, shows back, and on the last page shows end in
	 * place of next.
	 */
	@SuppressWarnings("unused")
	public void funcMoveNextFinished(Object sender) {
		isTouchEnabled_ = true;
		backButton.setVisible(true);
		if (index == indexMax) {
			nextButton.setVisible(false);
			endButton.setVisible(true);
		}
		else {
			nextButton.setVisible(true);
			endButton.setVisible(false);
		}
	}
	
	/**
	 * Last step of a backward slide: restores touch, shows next, hides end, and hides back again
	 * on page 1.
	 */
	@SuppressWarnings("unused")
	public void funcMoveBackFinished(Object sender) {
		isTouchEnabled_ = true;
		nextButton.setVisible(true);
		endButton.setVisible(false);
		if (index == 1)
			backButton.setVisible(false);
		else
			backButton.setVisible(true);
	}
	
	/**
	 * Advances index before sliding; past the last page the increment is undone and no slide
	 * starts. Example: TB_ROOM on page 1 goes to page 2, nodeBg moves from 0 to -sw, then
	 * funcMoveNextFinished shows end instead of next.
	 */
	public void onBtnNextClick(@SuppressWarnings("unused") Object sender) {
		nextButton.setVisible(false);
		index++;
		isTouchEnabled_ = false;
		if (index > indexMax) {index--;return;}
		
		//Move layer
		CCMoveBy moveLayer = CCMoveBy.action(0.3f, CGPoint.ccp( -sw, 0));
		CCCallFuncN func1 = CCCallFuncN.action(this, "funcEnableTouch");
		CCCallFuncN func2 = CCCallFuncN.action(this, "funcMoveNextFinished");
		// Order: touch flag cleared, 0.3 s slide, 0.2 s pause, and only then the button update.
		CCSequence seq = CCSequence.actions(func1, moveLayer, CCDelayTime.action(0.2f), func2);
		nodeBg.runAction(seq);
	}
	
	/**
	 * Mirror of onBtnNextClick: index drops by one and nodeBg slides right by sw; below page 1 the
	 * decrement is undone and nothing moves.
	 */
	public void onBtnBackClick(@SuppressWarnings("unused") Object sender) {
		backButton.setVisible(false);
		index--;
		isTouchEnabled_ = false;
		if (index < 1) {index++;return;}
		
		//Move layer
		CCMoveBy moveLayer = CCMoveBy.action(0.3f, CGPoint.ccp( sw, 0));
		CCCallFuncN func1 = CCCallFuncN.action(this, "funcEnableTouch");
		CCCallFuncN func2 = CCCallFuncN.action(this, "funcMoveBackFinished");
		CCSequence seq = CCSequence.actions(func1, moveLayer, CCDelayTime.action(0.2f), func2);
		nodeBg.runAction(seq);
	}
	
	public void onBtnEndClick(@SuppressWarnings("unused") Object sender) {
		//Hide popup
		endButton.setVisible(false);
		// onBoxClosed runs right away, before the hide animation and onHideFinished complete.
		hidePopup();
		this.onBoxClosed();
	}
	
	@Override
	protected void registerWithTouchDispatcher() {
		// Targeted delegate at priority 0 with touch swallowing turned on.
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, true);
	}
	/**
	 * These touch handlers only forward to CCLayer.
	 */
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		return super.ccTouchesBegan(event);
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
	
	/**
	 * Looks up a public method with this name taking one Object on the target's class; if either
	 * argument is null or the lookup fails, invocation stays null and onBoxClosed does nothing.
	 */
	public void setClosedBoxTarget(Object _target, String _selector) {
		targetCallback = _target;
		selector = _selector;
		invocation = null;
	
		if (_target != null && _selector != null) {
		    @SuppressWarnings("rawtypes")
			Class cls = _target.getClass();
	
		    try {
		    	@SuppressWarnings("unchecked")
				Class[] aClass = {Object.class};
		    	    	
				invocation = cls.getMethod(_selector, aClass );
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}		
		}
	}
	
	/**
	 * Same lookup as setClosedBoxTarget, kept in the underscore fields that onBoxClosing uses.
	 */
	public void setClosingBoxTarget(Object _target, String _selector) {
		targetCallback_ = _target;
		selector_ = _selector;
		invocation_ = null;
	
		if (_target != null && _selector != null) {
		    @SuppressWarnings("rawtypes")
			Class cls = _target.getClass();
	
		    try {
		    	@SuppressWarnings("unchecked")
				Class[] aClass = {Object.class};
		    	    	
				invocation_ = cls.getMethod(_selector, aClass );
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}		
		}
	}
	
	/**
	 * Calls the registered method with this panel as its argument; a RuntimeException thrown
	 * inside it is rethrown unwrapped, other failures are only printed.
	 */
	public void onBoxClosed() {
		boolean hasTarget = targetCallback != null & invocation != null;
	
		if (hasTarget) {
			try {
				invocation.invoke(targetCallback, this);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				if (e.getTargetException() instanceof RuntimeException) {
					throw ((RuntimeException) e.getTargetException());
				} else e.printStackTrace();
			}
		}
	}
	
	/**
	 * Same as onBoxClosed, for the closing callback.
	 */
	public void onBoxClosing() {
		boolean hasTarget = targetCallback_ != null & invocation_ != null;
	
		if (hasTarget) {
			try {
				invocation_.invoke(targetCallback_, this);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				if (e.getTargetException() instanceof RuntimeException) {
					throw ((RuntimeException) e.getTargetException());
				} else e.printStackTrace();
			}
		}
	}
	
	/**
	 * Re-tags this panel as a popup container, adds it at the popup z order and eases layerBg from
	 * the top edge (y = h) down to the centre over 0.25 s.
	 */
	@SuppressWarnings("unused")
	public void showPopup(CCNode parent) {
		setTag(ContextB1.TAG_POPUP_PANEL_CONTAINER);
		parent.addChild(this, ContextB1.Z_ORDER_POPUP_PANEL);
		
		float w = ContextB1.getWidth();
		float h = ContextB1.getHeight();
		
		CGPoint startPoint = CGPoint.ccp( (w-getContentSize().width*ContextB1.hdPosition)/2 , h);
		// Centre y is (h - scaled height - 5)/2; with h 480, height 480 and hdPosition 1 it is
		// -2.5.
		CGPoint endPoint = CGPoint.ccp( (w-getContentSize().width*ContextB1.hdPosition)/2 , (h-getContentSize().height*ContextB1.hdPosition-5)/2);
		
		//Set anchor point BG
		setAnchorPoint(CGPoint.ccp(0,0));
		
		layerBg.setPosition(startPoint);

		CCMoveTo move1 = CCMoveTo.action(0.25f, endPoint);
		CCEaseAction ease = CCEaseInOut.action(move1, 1.0f);
		layerBg.runAction(ease);
		
		BO1GSound.playSound(14);
	}
	
	//hidePopup -> onHideFinished
	@SuppressWarnings("unused")
	public void hidePopup() {
		float w = ContextB1.getWidth();
		float h = ContextB1.getHeight();
		
		CGPoint endPoint = CGPoint.ccp( (w-getContentSize().width*ContextB1.hdPosition)/2 , h);
		
		setAnchorPoint(CGPoint.ccp(0,0));
		
		CCMoveTo move1 = CCMoveTo.action(0.25f, endPoint);
		CCEaseAction ease = CCEaseInOut.action(move1, 1.0f);
		CCCallFunc onHideFinished = CCCallFunc.action(this, "onHideFinished");
		
		layerBg.runAction(CCSequence.actions(ease, onHideFinished));
	}
	
	//Called when the hide animation ends
	public void onHideFinished() {
		// Detaches the hosted popup panel and this layer, then picks the seen flag by type before
		// saving.
		removeChildByTag(ContextB1.TAG_POPUP_PANEL, true);
		removeFromParentAndCleanup(false);
		if (type == TB_ROOM) ContextB1.user.isTutotialRoom = true;
		else ContextB1.user.isTutotialTLMN = true;
		ContextB1.saveUserDataStore();
	}
	
	/**
	 * Moves pop_panel into this panel, centred horizontally at POPUP_PANEL_OFFSET_Y, with the tag
	 * that onHideFinished and onExit remove. Its parent must be null or a CPopupPanel or the cast
	 * throws; if that parent sits directly on the main scene, nothing changes.
	 */
	public void setPanel(CCNode pop_panel) {
		CPopupPanel popParent = (CPopupPanel) pop_panel.getParent();//it was popup panel
		if (popParent != null && ContextB1.mainCCScene == popParent.getParent()) {
			return;
		}
		pop_panel.setAnchorPoint(CGPoint.ccp(0,0));
		pop_panel.setPosition(CGPoint.ccp((getContentSize().width*ContextB1.hdPosition - pop_panel.getContentSize().width*ContextB1.hdPosition)/2,ContextB1.POPUP_PANEL_OFFSET_Y));
		pop_panel.setTag(ContextB1.TAG_POPUP_PANEL);
		// A node can have only one parent, so it is detached before addChild.
		pop_panel.removeFromParentAndCleanup(true);
		this.addChild(pop_panel);
	}
	
	/**
	 * Same path as the end button: hide starts, then the closed callback runs at once.
	 */
	public void closeBoxClick(@SuppressWarnings("unused") Object sender) {
		hidePopup();
		onBoxClosed();		
	}
	
	@Override
	public void onExit() {
		// Drops the hosted popup panel before the layer's own exit handling.
		removeChildByTag(ContextB1.TAG_POPUP_PANEL, true);
		super.onExit();
	}
}

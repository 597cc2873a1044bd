/*
 * Shows a modal dialog for choosing a bet amount and sends a valid amount to the game command
 * object. The constructor builds a background, a numeric text box, a 3x3 grid of preset bet
 * buttons, and confirm and cancel buttons, each wired to a method of this layer.
 * openChangeBetLayer adds a dimming overlay and this layer to the screen, then scales the layer
 * in. closeNotifyBox scales it out; when that finishes, onCloseFinished notifies the registered
 * close callback and detaches the layer. isClosing is true during the closing animation, so
 * touches outside the box do not start the shake pulse then.
 */
package game_base;

import android.view.MotionEvent;

import big.game.group.BO1CWaitingBox;
import big.game.group.BO1Screen;
import big.game.group.ContextB1;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.cocos2d.actions.ease.CCEaseAction;
import org.cocos2d.actions.ease.CCEaseInOut;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCIntervalAction;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor4B;

import ui.CButton;
import ui.CMultiLineLabel;
import ui.CTextBox;

import utils.NodeUtil;

public class CChangeBetLayer extends CCLayer {
	public static final int C_ACTIVE_TITLE_HEIGHT = 28;
	
	BO1Screen screen;
	
	CTextBox textBet;
	
	CMultiLineLabel label;
	int text_align;
	
	boolean isClosing;

	/**
	 * The grid loop reads this row by row with index = 3*row + column, so row 1, column 2 gives
	 * index 5, the 2000 button.
	 */
	private static final int[] BET_LIST = {50, 100, 200, 
									500, 1000, 2000, 
									5000, 10000, 20000};
	
	public CChangeBetLayer(BO1Screen _screen) 
	{
		this.screen = _screen;
		text_align = 1;
		
		setTag(3189789);
		
		setContentSize(CGSize.make(240 * ContextB1.hdScale,160 * ContextB1.hdScale));
		setAnchorPoint(CGPoint.ccp(0,0));
			
		isClosing = false;
			
		CCSprite spr = CCSprite.sprite("bg_change_bet.png");
		spr.setAnchorPoint(CGPoint.ccp(0,0));
		spr.setPosition(CGPoint.ccp(0,0));
		addChild(spr);
		// The final content size is the background sprite's and replaces the size set above; the
		// touch hit test and the centering in openChangeBetLayer both use it.
		setContentSize(spr.getContentSize());
		
		isTouchEnabled_ = true;
		
		// Tạo tiêu đề cho khung tiền.
		CCLabel labelTitle = CCLabel.makeLabel("Nhập tiền cược","ArialMT",14);
		
		labelTitle.setAnchorPoint(CGPoint.ccp(0, 0.5f));
		labelTitle.setPosition(CGPoint.ccp(10,getContentSize().height*ContextB1.hdPosition - labelTitle.getContentSize().height*ContextB1.hdPosition));
		
		addChild(labelTitle);
		
		// Bet amount input
		textBet = new CTextBox("ArialMT", "shop_tb.png");
	 	textBet.setTextType(2);
	 	textBet.setHintText("Tiền cược");
	 	
	 	textBet.setAnchorPoint(CGPoint.ccp(0, 0.5f));
		textBet.setPosition(CGPoint.ccp(labelTitle.getContentSize().width*ContextB1.hdPosition + 25,
				(getContentSize().height - textBet.getContentSize().height)*ContextB1.hdPosition - 5));
		
		addChild(textBet);
		
        int numberW = 3;
        int numberH = 3;
        
        float widthB = 0;
        float heigtB = 0;
        float offsetBH = 8;
        float offsetBW = 10;
    	// heightG is the scaled top edge of the layer, and the button rows are placed downward
    	// from 30 units below it.
    	float heightG = getContentSize().height * ContextB1.hdPosition;
        // 3x3 grid of preset bet buttons
        for(int i = 0; i < numberW; i++) {
        	for(int j = 0; j< numberH; j++){
        		int bet = BET_LIST[numberW*i+j];
        		CButton btnRandom = new CButton("button_group_random.png", 1);
        		btnRandom.setScale(0.7f);
        		
        		// The button width and height are measured once, from the first button, and reused
        		// for all nine; the 0.7 scale is applied to the width.
        		if(widthB == 0 && heigtB == 0){
        			widthB = btnRandom.getContentSize().width*ContextB1.hdPosition*0.7f;
        			heigtB = btnRandom.getContentSize().height*ContextB1.hdPosition;
        		}
        
        		// Column j gives x = (j+1)*10 + j*widthB, and row i gives y = heightG - 30 -
        		// (i+1)*(heigtB + 8). So the first button sits 10 units from the left, and one
        		// button height plus 8 below the top margin.
        		btnRandom.setPosition(CGPoint.ccp((j+1)*offsetBW + j*widthB, heightG - 30 - (i+1)*heigtB - (i+1)*offsetBH));
 
        		
        		CCLabel labelBet = CCLabel.makeLabel(String.valueOf(bet),"Arial-BoldMT",14);
        		
        		labelBet.setAnchorPoint(CGPoint.ccp(0, 0.5f));
        		labelBet.setPosition(CGPoint.ccp(30, heigtB/2));
        		// The preset amount is stored as user data; onClickButtonBet reads it back through
        		// toString and parseInt.
        		btnRandom.setUserData(bet);
        		btnRandom.addChild(labelBet);
        		btnRandom.setUserData(bet);
        		btnRandom.setClickTarget(this, "onClickButtonBet");
        		addChild(btnRandom);
        	}
        }
		
        CButton btnOK = new CButton("btn_left.png", 1);
        btnOK.setTitle("Xác nhận");
        // Priority -1 offers touches to the buttons ahead of this layer, which registers at 0;
        // swallowing keeps a click from also reaching the layer's own touch handler.
        btnOK.setTouchPriority(-1);
		btnOK.setAnchorPoint(CGPoint.ccp(0,0));
		btnOK.setPosition(CGPoint.ccp(10,5));
		btnOK.setClickTarget(this, "doChangeBet");
        btnOK.setTouchSwallow(true);
		addChild(btnOK);
		
		CButton btnCancel = new CButton("btn_right.png", 1);
        btnCancel.setTitle("Huỷ");
        btnCancel.setTouchPriority(-1);
		btnCancel.setAnchorPoint(CGPoint.ccp(0,0));
		// The cancel button is right-aligned: background width minus button width minus a 12-unit
		// margin.
		btnCancel.setPosition(CGPoint.ccp(spr.getContentSize().width*ContextB1.hdPosition - btnCancel.getContentSize().width*ContextB1.hdPosition - 12,5));
		btnCancel.setClickTarget(this, "closeBoxClick");
        btnCancel.setTouchSwallow(true);
		addChild(btnCancel);
	}
	
	
	@Override
	protected void registerWithTouchDispatcher() {
		// Registers as a targeted, swallowing delegate at priority 0, so touches this layer claims
		// do not reach layers beneath the dialog.
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, true);
	}
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		// The touch is converted from view coordinates to GL coordinates and then into this node's
		// space, so it can be tested against the unscaled content rectangle.
		CGPoint touchLocation = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY()));
		CGPoint local = convertToNodeSpace(touchLocation);
		CGRect r = CGRect.make(0, 0, getContentSize().width, getContentSize().height);
		if (!CGRect.containsPoint(r, local)) {
			// A touch outside the box, while the box is not closing, plays a 0.4-second pulse
			// through scales 0.96, 1, 0.98 and 1 instead of dismissing the dialog. stopAllActions
			// runs first so that two pulses never overlap.
			if (!isClosing) {
				CCIntervalAction actionFlush = CCSequence.actions(
					CCScaleTo.action(0.1f, 0.96f),
					CCScaleTo.action(0.1f, 1.0f),
					CCScaleTo.action(0.1f, 0.98f),
					CCScaleTo.action(0.1f, 1.0f));
				
				stopAllActions();
				runAction(actionFlush);
			}
		}
		// Returning true claims every touch, inside or outside the box, so nothing below the
		// dialog reacts while it is shown.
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
	
	/**
	 *<p>
	 * Set call back function when close box.
	 *</p>
	 * 
	 * @param _target Target will call when box close.
	 * @param _selector Select will call when box close.
	 */
	protected Object targetCallback;
	protected String selector;
	
	/**
	 * invocation holds the reflected callback method. It stays null when either argument is null,
	 * or when the target has no public method of that name taking a single Object.
	 */
	private Method invocation;
	public void setCloseBoxTarget(Object _target, String _selector) {
		
		this.targetCallback = _target;
		this.selector = _selector;
		
		// Invoke method
		//
		invocation = null;
		if(_target!=null && _selector!=null) {
			Class<?> c = _target.getClass();
			try {
				// getMethod finds only public methods whose one parameter type is exactly Object;
				// a failed lookup is printed and leaves the callback disabled.
				invocation = c.getMethod(_selector, Object.class);
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void onBoxClosed() {
		if(targetCallback !=null & invocation !=null) {
			try {
				// The dialog itself is passed as the callback's argument. A RuntimeException
				// thrown inside the callback is unwrapped and rethrown; other failures are only
				// printed.
				invocation.invoke(targetCallback, this);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				if (e.getTargetException() instanceof RuntimeException)
					throw (RuntimeException)e.getTargetException();
				
				e.printStackTrace();
			}
		}
	}
	
	public void closeBoxClick(Object sender){
		closeNotifyBox();
	}
	
	public void openChangeBetLayer() {
		
		// Close all waiting
		//
		BO1CWaitingBox.getInstance().closeWaitingBox();
		
		// Open box
		//
		setAnchorPoint(CGPoint.ccp(0.5f,0.5f));
		// The layer is centred using its scaled content size, then set to scale 0 so the show
		// animation grows it to full size.
		setPosition(CGPoint.ccp(
				(ContextB1.getWidth() - getContentSize().width*ContextB1.hdPosition)/2,
				(ContextB1.getHeight() - getContentSize().height*ContextB1.hdPosition)/2)); 
		
		setScale(0.0f);
		
		isClosing = false;
		
		// Detaching first means a call while the dialog is already shown does not add it twice.
		// Removing the tagged children clears any earlier overlay.
		removeFromParentAndCleanup(true);
		NodeUtil.removeAllChildByTag(screen, 3189790, true);
		
		// A black overlay at alpha 130 covers the screen and is tagged 3189790 so closeNotifyBox
		// can remove it. The dialog is added after it at the same z-order 101, so it is drawn on
		// top.
		CCColorLayer overLayer = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 130), ContextB1.getWidth()*ContextB1.hdScale, ContextB1.getHeight()*ContextB1.hdScale);
		screen.addChild(overLayer, 101, 3189790);
		
		
		screen.addChild(this, 101);
		
		BO1GSound.playSound(14);
		
		// Scales the layer to full size over 0.2 seconds with an ease-in-out rate of 4.
		CCEaseAction actionShow = CCEaseInOut.action(CCScaleTo.action(0.2f, 1.0f), 4);
		CCIntervalAction actionFlush = CCSequence.actions(
			actionShow
		);
		stopAllActions();
		runAction(actionFlush);
	}
	
	public void closeNotifyBox() {
		// isClosing blocks the outside-touch pulse during the scale-out; onCloseFinished clears
		// it.
		isClosing = true;
		
		// The overlay disappears immediately, while the dialog is still animating out.
		NodeUtil.removeAllChildByTag(screen, 3189790, true);
		
		setScale(1.0f);
		CCEaseAction actionShow = CCEaseInOut.action(CCScaleTo.action(0.2f, 0.00f), 4);
		this.runAction(actionShow);
		
		// CCCallFunc finds onCloseFinished by name, so that method must stay public and keep its
		// name. It runs only after the 0.2-second scale-out completes; stopAllActions first
		// cancels any pulse in progress.
		CCCallFunc call = CCCallFunc.action(this, "onCloseFinished");
		CCIntervalAction actionFlush = CCSequence.actions(
			actionShow,
			call
		);
		stopAllActions();
		runAction(actionFlush);
	}
	
	public void onCloseFinished() {
		// The close callback runs while the dialog is still attached. Passing false when detaching
		// means the node's actions and schedules are not cleaned up.
		onBoxClosed();
		removeFromParentAndCleanup(false);
		isClosing = false;
	}
	
	public void onClickButtonBet(Object sender) {
		CButton btnBet = (CButton) sender;
		int bet = 0;
		try {
			// A missing or non-numeric value leaves bet at 0, which is then checked against the
			// range like any other amount.
			bet = Integer.parseInt(btnBet.getUserData().toString());
		} catch (Exception e) {
		}
		int[] betRange = ContextB1.getBetRange(ContextB1.user.roomType);
        
        int minBet = betRange[0];
        int maxBet = betRange[1];
        // Only the highest rights bit that is set raises the room maximum: 0x200 gives x10,
        // otherwise 0x100 gives x5, otherwise 0x80 gives x2. For example, with a range of 100 to
        // 1000 and both 0x100 and 0x80 set, the maximum becomes 5000.
        if ((ContextB1.user.rights & 0x200) > 0) {
        	maxBet = maxBet*10;
        } else if ((ContextB1.user.rights & 0x100) > 0){
        	maxBet = maxBet*5;
        }else if ((ContextB1.user.rights & 0x80) > 0) {
        	maxBet = maxBet*2;
        }
        
		// An amount outside the range only shows a message with the limit, and nothing is sent.
		if(bet<minBet)
			ContextB1.showCNotifyMessage(-1,"Vui lòng nhập tiền cược không nhỏ hơn "+minBet+"$",ContextB1.currentScreen);
		else if(bet>maxBet)
			ContextB1.showCNotifyMessage(-1,"Vui lòng nhập tiền cược không lớn hơn "+maxBet+"$",ContextB1.currentScreen);
		else {
			ContextB1.gameCmd.sendChangeBet(bet);
		}
		// The dialog closes whether the bet was sent or rejected.
		closeNotifyBox();
	}
	
	public void doChangeBet(Object sender) {
		
		int bet = 0;
		try {
			// The validation is the same as for a preset button, but the amount comes from the
			// text box; empty or non-numeric text leaves 0.
			bet = Integer.parseInt(textBet.getText());
		} catch (Exception e) {
		}
		int[] betRange = ContextB1.getBetRange(ContextB1.user.roomType);
        
        int minBet = betRange[0];
        int maxBet = betRange[1];
        if ((ContextB1.user.rights & 0x200) > 0) {
        	maxBet = maxBet*10;
        } else if ((ContextB1.user.rights & 0x100) > 0){
        	maxBet = maxBet*5;
        }else if ((ContextB1.user.rights & 0x80) > 0) {
        	maxBet = maxBet*2;
        }
        
		if(bet<minBet)
			ContextB1.showCNotifyMessage(-1,"Vui lòng nhập tiền cược không nhỏ hơn "+minBet+"$",ContextB1.currentScreen);
		else if(bet>maxBet)
			ContextB1.showCNotifyMessage(-1,"Vui lòng nhập tiền cược không lớn hơn "+maxBet+"$",ContextB1.currentScreen);
		else {
			ContextB1.gameCmd.sendChangeBet(bet);
		}
		closeNotifyBox();
	}
}

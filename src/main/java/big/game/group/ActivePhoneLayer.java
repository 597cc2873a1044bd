/*
 * Shows a modal popup that asks for a phone number or, when isSendPhoned is true, the verification
 * code sent to it, and sends the entry through ContextB1.gameCmd. openActiveAccount attaches the
 * box to ContextB1.mainCCScene above a dim overlay and grows it in. The close button and an
 * accepted send both go through closeNotifyBox, which drops the overlay, shrinks the box and then
 * runs onCloseFinished. onCloseFinished fires the callback registered with setCloseBoxTarget and
 * then detaches the node. isClosing stays set for the length of the close animation, so taps
 * outside the box do not wobble it while it shrinks.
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
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

import ui.CButton;
import ui.CMultiLineLabel;
import ui.CTextBox;

import utils.NodeUtil;

public class ActivePhoneLayer extends CCLayer {
	/**
	 * Height of the title strip on the background. The close button is centred on it using half
	 * this value, which is 14 in integer division.
	 */
	public static final int C_ACTIVE_TITLE_HEIGHT = 28;

	CMultiLineLabel label;
	CTextBox ctb_inputData;
	BO1Screen screen;
	/**
	 * True from closeNotifyBox until onCloseFinished; openActiveAccount also clears it.
	 */
	boolean isClosing;
	/**
	 * Picks the mode for the hint text, the default message and the checks in doSendData: false
	 * asks for a phone number, true asks for the code.
	 */
	boolean isSendPhoned;
	int text_align;

	public ActivePhoneLayer(Boolean _isSendPhoned, String _text, BO1Screen _screen) {
		screen = _screen;
		text_align = 1;
		setTag(ContextB1.TAG_ACTIVE_PHONE);
		setAnchorPoint(CGPoint.ccp(0, 0));
		isClosing = false;
		isSendPhoned = _isSendPhoned;
		float BG_X_OFFSET = 20;
		// add bg
		CCSprite bg = CCSprite.sprite("bg_active_account.png");
		bg.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
		bg.setPosition(CGPoint.ccp(0.0f, 0.0f));
		addChild(bg);

		CButton closeButton = new CButton("close_box.png", 1);
		closeButton.setIsTouchEnabled(true);
		// Priority -1 runs ahead of this layer's own priority-0 delegate, so the buttons see taps
		// before the layer claims them.
		closeButton.setTouchPriority(-1);
		closeButton.setTouchMargin(5.0f, 5.0f);
		closeButton.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
		// Puts the button's right edge 2 past the background's right edge. Its centre sits near
		// the middle of the title strip: the top, minus half the button height, minus 14, plus 3.
		closeButton.setPosition(CGPoint.ccp(bg.getContentSize().width * ContextB1.hdPosition
				- closeButton.getContentSize().width * ContextB1.hdPosition + 2,
				bg.getContentSize().height * ContextB1.hdPosition - closeButton.getContentSize().height
						* ContextB1.hdPosition / 2 - C_ACTIVE_TITLE_HEIGHT / 2 + 3));
		closeButton.setClickTarget(this, "closeBoxClick");
		addChild(closeButton);

		ctb_inputData = new CTextBox("ArialMT", "tb_active.png");
		ctb_inputData.setLimit(20);
		if (isSendPhoned)
			ctb_inputData.setHintText("Mã xác thực");
		else
			ctb_inputData.setHintText("Số điện thoại");
		ctb_inputData.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
		ctb_inputData.setPosition(CGPoint.ccp((bg.getContentSize().width * ContextB1.hdPosition - ctb_inputData
				.getContentSize().width * ContextB1.hdPosition) / 2, 50));
		addChild(ctb_inputData);

		// Button send data
		CButton sendButton = new CButton("buttons1.png", 1);
		sendButton.setTouchPriority(-1);
		sendButton.setTitle("Gửi");
		sendButton.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
		sendButton.setPosition(CGPoint.ccp((bg.getContentSize().width * ContextB1.hdPosition - sendButton.getContentSize().width
				* ContextB1.hdPosition) / 2, 10));
		sendButton.setTouchSwallow(true);
		sendButton.setClickTarget(this, "doSendData");
		addChild(sendButton);

		// add MultiLine Label
		setContentSize(bg.getContentSize());
		isTouchEnabled_ = true;

		// Leaves a BG_X_OFFSET margin on each side, scaled by hdScale; for example, a 300-wide
		// background with hdScale 1 gives 260.
		float labelWidth = bg.getContentSize().width - 2 * BG_X_OFFSET * ContextB1.hdScale;
		ccColor3B labelC = ccColor3B.ccc3(255, 255, 255);

		label = new CMultiLineLabel("ArialMT", labelC, 13, labelWidth, 1000, 3);
		label.setAnchorPoint(0, 1);
		label.setMargin(0, 0);
		label.setEmoParse(true);
		if (isSendPhoned)
			label.setText("Nhập mã xác thực đã được gửi tới số Điện thoại của bạn.");
		else
			label.setText("Xác thực tài khoản bằng số điện thoại để lấy lại mật khẩu trong trường hợp quên, mất mật khẩu hoặc nhận thưởng trong game");
		// A non-empty _text replaces the mode's default message; a null _text throws
		// NullPointerException here.
		if (_text.length() > 0)
			label.setText(_text);
		label.setPosition(20, 160);
		addChild(label);
	}

	@Override
	protected void registerWithTouchDispatcher() {
		// Swallowing means a touch this layer claims is not passed to lower-priority delegates.
		// ccTouchesBegan claims every touch, so the screen behind the box gets none while it is
		// open.
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, true);
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		CGPoint touchLocation = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY()));
		CGPoint local = convertToNodeSpace(touchLocation);
		CGRect r = CGRect.make(0, 0, getContentSize().width, getContentSize().height);
		if (!CGRect.containsPoint(r, local)) {
			if (!isClosing) {
				// Four 0.1 s steps, 0.4 s in all, dip the scale to 0.96 and 0.98 and back to 1 as
				// a nudge for taps that miss the box. stopAllActions first keeps repeated taps
				// from stacking scales.
				CCIntervalAction action = CCSequence.actions(CCScaleTo.action(0.1f, 0.96f), CCScaleTo.action(0.1f, 1),
						CCScaleTo.action(0.1f, 0.98f), CCScaleTo.action(0.1f, 1));
				stopAllActions();
				runAction(action);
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

	protected Object targetCallback;
	protected String selector;
	private Method invocation;

	/**
	 * Looks up a public method named _selector that takes one Object parameter. If the lookup
	 * fails or either argument is null, invocation stays null and onBoxClosed does nothing.
	 */
	public void setCloseBoxTarget(Object _target, String _selector) {
		targetCallback = _target;
		selector = _selector;
		invocation = null;
		if (_target != null && _selector != null) {
			Class<?> cls = _target.getClass();
			try {
				invocation = cls.getMethod(_selector, new Class[] { Object.class });
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		}
	}

	public void onBoxClosed() {
		if (targetCallback != null & invocation != null) { // trigger function
			try {
				invocation.invoke(targetCallback, this);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				// rethrow internal exception to get it back in line
				if (e.getTargetException() instanceof RuntimeException) {
					throw (RuntimeException) e.getTargetException();
				} else {
					e.printStackTrace();
				}
			}
		}
	}

	public void closeBoxClick(Object sender) {
		closeNotifyBox();
	}

	/**
	 * Shows the box centred over a dim layer tagged TAG_ACTIVE_OVERLAY, growing from scale 0 to 1
	 * in 0.2 s.
	 * Detaching this node and any old dim layer first lets it be called again without duplicates.
	 */
	public void openActiveAccount() {
		BO1CWaitingBox.getInstance().closeWaitingBox();
		setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		setPosition(CGPoint.ccp((ContextB1.getWidth() - getContentSize().width * ContextB1.hdPosition) / 2, (ContextB1
				.getHeight() - getContentSize().height * ContextB1.hdPosition) / 2));
		// Starts from scale 0 so the ease at the end grows the box to full size.
		setScale(0);
		isClosing = false;
		this.removeFromParentAndCleanup(true);
		NodeUtil.removeAllChildByTag(ContextB1.mainCCScene, ContextB1.TAG_ACTIVE_OVERLAY, true);
		// Black at alpha 130 of 255, sized to the whole screen in hdScale units.
		CCColorLayer overLayer = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 130), ContextB1.getWidth() * ContextB1.hdScale,
				ContextB1.getHeight() * ContextB1.hdScale);
		ContextB1.mainCCScene.addChild(overLayer, 100, ContextB1.TAG_ACTIVE_OVERLAY);
		// Added after the overlay at the same z order 100, so the box draws on top of it.
		ContextB1.mainCCScene.addChild(this, 100);
		BO1GSound.playSound(14);
		CCEaseAction ease = CCEaseInOut.action(CCScaleTo.action(0.20f, 1), 4);
		CCIntervalAction action = CCSequence.actions(ease);
		stopAllActions();
		runAction(action);
	}

	public void closeNotifyBox() {
		isClosing = true;
		NodeUtil.removeAllChildByTag(ContextB1.mainCCScene, ContextB1.TAG_ACTIVE_OVERLAY, true);
		setScale(1);
		CCEaseAction ease = CCEaseInOut.action(CCScaleTo.action(0.2f, 0), 4);
		runAction(ease);
		// CCCallFunc calls onCloseFinished by name when the shrink ends, so the callback and the
		// detach happen only after the animation.
		CCCallFunc onCloseFinished = CCCallFunc.action(this, "onCloseFinished");
		CCIntervalAction action1 = CCSequence.actions(ease, onCloseFinished);
		// Cancels any wobble or opening grow still running before the close sequence starts.
		stopAllActions();
		runAction(action1);
	}

	public void onCloseFinished() {
		onBoxClosed();
		// The callback has already run while the node was still in the scene. Passing false
		// detaches the node without the cleanup that would stop its actions and scheduled
		// callbacks.
		this.removeFromParentAndCleanup(false);
		isClosing = false;
	}

	/**
	 * Phone mode gives separate messages for an empty and an invalid number. Code mode rejects
	 * anything under 6 characters after trimming. A rejected entry keeps the box open to correct it.
	 */
	public void doSendData(Object sender) {
		if (!isSendPhoned) {
			String yourPhone = ctb_inputData.getText().trim();
			if (yourPhone.length() == 0) {
				ContextB1.showCNotifyMessage(-1, "Vui lòng nhập số điện thoại.", null);
				return;
			} else {
				if (!Utils.isPhoneNumber(yourPhone)) {
					ContextB1.showCNotifyMessage(-1, "Số điện thoại không hợp lệ", null);
					return;
				} else {
					ContextB1.gameCmd.sendActivePhone(yourPhone);
				}
			}
		} else {
			String yourCode = ctb_inputData.getText().trim();

			// For example, " 12345 " trims to "12345", which has length 5 and is rejected, while
			// "123456" is sent.
			if (yourCode.length() < 6) {
				ContextB1.showCNotifyMessage(-1, "Vui lòng nhập đúng mã code kích hoạt.", null);
				return;
			} else {
				ContextB1.gameCmd.sendActiveCode(yourCode);
			}
		}
		closeNotifyBox();
	}
}

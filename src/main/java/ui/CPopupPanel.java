package ui;

import android.view.MotionEvent;

import big.game.group.ContextB1;

import game_base.BO1GSound;

import org.cocos2d.actions.ease.CCEaseInOut;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

/**
 * A modal box around a panel: a title strip with a close button above the panel, which is a
 * direct child (tag TAG_POPUP_PANEL) so it can call ((CPopupPanel) getParent()).hidePopup().
 * showPopup dims the scene and slides the box in from the top; while shown it swallows the
 * touches that its own controls and scroll views (priorities -1 and 0) leave. The close button
 * hides it and fires the closed-box target (sender: the popup), as BO1SharePanel does.
 */
public class CPopupPanel extends CCLayer {
	static final float TITLE_HEIGHT = 30;
	static final String CLOSE_IMAGE = "close_box.png";

	CCColorLayer bg;
	CCLabel labelTitle;
	CButton closeButton;
	CCColorLayer overlay;
	private CTarget closedBox;

	public CPopupPanel() {
		isTouchEnabled_ = true;
		setAnchorPoint(CGPoint.ccp(0, 0));
		bg = CCColorLayer.node(ccColor4B.ccc4(0x53, 0x03, 0x04, 255), 0, 0);
		addChild(bg);
		labelTitle = CCLabel.makeLabel(" ", "Arial-BoldMT", 16);
		labelTitle.setColor(ccColor3B.ccc3(255, 255, 255));
		labelTitle.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		addChild(labelTitle, 1);
		closeButton = new CButton(CLOSE_IMAGE, 1);
		closeButton.setTouchMargin(5, 5);
		closeButton.setAnchorPoint(CGPoint.ccp(0, 0));
		closeButton.setClickTarget(this, "closeBoxClick");
		addChild(closeButton, 2);
		layout(CGSize.make(0, 0));
	}

	/** Sizes the box to hold a panel of this content size under the title strip. */
	private void layout(CGSize panel) {
		float s = ContextB1.hdScale, hd = ContextB1.hdPosition;
		float w = panel.width + 2 * ContextB1.POPUP_PANEL_OFFSET_X * s;
		float h = panel.height + (ContextB1.POPUP_PANEL_OFFSET_Y + TITLE_HEIGHT) * s;
		setContentSize(CGSize.make(w, h));
		bg.setContentSize(CGSize.make(w, h));
		labelTitle.setPosition(CGPoint.ccp(w * hd / 2, h * hd - TITLE_HEIGHT / 2));
		closeButton.setPosition(CGPoint.ccp(w * hd - closeButton.getContentSize().width * hd - 2,
				h * hd - TITLE_HEIGHT / 2 - closeButton.getContentSize().height * hd / 2));
	}

	/**
	 * Takes the panel in, centred above the bottom margin. A panel still shown by another popup in
	 * the scene is left there.
	 */
	public void setPanel(CCNode panel) {
		CCNode old = panel.getParent();
		if (old instanceof CPopupPanel && old.getParent() == ContextB1.mainCCScene) {
			return;
		}
		layout(panel.getContentSize());
		panel.setAnchorPoint(CGPoint.ccp(0, 0));
		panel.setPosition(CGPoint.ccp((getContentSize().width - panel.getContentSize().width) * ContextB1.hdPosition / 2, ContextB1.POPUP_PANEL_OFFSET_Y));
		panel.setTag(ContextB1.TAG_POPUP_PANEL);
		panel.removeFromParentAndCleanup(false);
		addChild(panel);
	}

	public void setTitle(String title) {
		labelTitle.setString(title);
	}

	public void setClosedBoxTarget(Object target, String selector) {
		closedBox = new CTarget(target, selector);
	}

	/** Dims the scene and slides the box in, centred, at Z_ORDER_POPUP_PANEL. */
	public void showPopup(CCNode parent) {
		float w = ContextB1.getWidth(), h = ContextB1.getHeight();
		overlay = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 150), w * ContextB1.hdScale, h * ContextB1.hdScale);
		parent.addChild(overlay, ContextB1.Z_ORDER_POPUP_PANEL, ContextB1.TAG_POPUP_OVERLAY);
		setTag(ContextB1.TAG_POPUP_PANEL_CONTAINER);
		parent.addChild(this, ContextB1.Z_ORDER_POPUP_PANEL);
		float x = (w - getContentSize().width * ContextB1.hdPosition) / 2;
		setPosition(CGPoint.ccp(x, h));
		runAction(CCEaseInOut.action(CCMoveTo.action(0.25f, CGPoint.ccp(x, (h - getContentSize().height * ContextB1.hdPosition) / 2)), 2));
		BO1GSound.playSound(14);
	}

	/** Slides the box out, then removes it (and with it the overlay and the panel). */
	public void hidePopup() {
		stopAllActions();
		runAction(CCSequence.actions(CCEaseInOut.action(CCMoveTo.action(0.25f, CGPoint.ccp(getPosition().x, ContextB1.getHeight())), 2),
				CCCallFunc.action(this, "onHideFinished")));
	}

	public void onHideFinished() {
		removeFromParentAndCleanup(false);
	}

	public void closeBoxClick(Object sender) {
		hidePopup();
		if (closedBox != null) {
			closedBox.fire(this);
		}
	}

	/** Gives the panel back (singletons are shown again later) and drops the overlay. */
	@Override
	public void onExit() {
		removeChildByTag(ContextB1.TAG_POPUP_PANEL, false);
		if (overlay != null) {
			overlay.removeFromParentAndCleanup(true);
			overlay = null;
		}
		super.onExit();
	}

	/** After the scroll views (0), so those inside the panel still get their touches. */
	@Override
	protected void registerWithTouchDispatcher() {
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, ContextB1.PRIORITY_CLOSE_BOX + 1, true);
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		return CControl.isShown(this) && !CControl.isBlocked(this);
	}
}

/*
 * Shows a sliding layer with a background, a back button, a title and a list of purchase rows
 * built from parallel arrays. showPopup adds the layer to a parent under a fixed tag and z-order
 * and slides it down from the top. backBoxClick starts the slide back up and fires the closed
 * callback at once. onHideFinished detaches the layer when the slide completes. Callbacks are
 * stored as a target plus a method name, resolved with getMethod to a public one-Object-parameter
 * method, and invoked with this panel as the argument. setPanel can adopt another node, tagged so
 * that onHideFinished and onExit remove it.
 */
package Purchase;

import android.view.MotionEvent;

import big.game.group.ContextB1;

import game_base.BO1GSound;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Vector;

import org.cocos2d.actions.ease.CCEaseAction;
import org.cocos2d.actions.ease.CCEaseInOut;
import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

import ui.CButton;
import ui.CListView;
import ui.CListViewItem;
import ui.CPopupPanel;

public class PurchasePanel extends CCLayer {

	private CListView lvPurchase;
	private CCLabel labelTitle;

	/**
	 * Resolved by setClosedBoxTarget; it is null when no target or selector was given or when the
	 * lookup failed.
	 */
	private Method invocation;
	/**
	 * The closing-callback counterpart of invocation, resolved by setClosingBoxTarget.
	 */
	private Method invocation_;

	protected Object targetCallback;
	protected String selector;

	protected Object targetCallback_;
	protected String selector_;

	public PurchasePanel() {
		setAnchorPoint(CGPoint.ccp(0, 0));

		// Background panel
		CCSprite bg = CCSprite.sprite("bg_purchase_panel.png");
		bg.setAnchorPoint(CGPoint.ccp(0, 0));
		addChild(bg);

		// Button back
		CButton backButton = new CButton("button_back_board.png", 1);
		backButton.setTouchPriority(ContextB1.PRIORITY_CLOSE_BOX);
		backButton.setTouchMargin(4, 4);
		backButton.setAnchorPoint(CGPoint.ccp(0, 0));
		// The button sits 15 points from the left, and its y is the scaled background height minus
		// half the scaled button height minus 15. For example, a 300-high background, a 40-high
		// button and hdPosition 1 give 300 - 20 - 15 = 265.
		backButton.setPosition(CGPoint.ccp(15, bg.getContentSize().height
				* ContextB1.hdPosition - backButton.getContentSize().height
				* ContextB1.hdPosition / 2 - 15));
		backButton.setClickTarget(this, "backBoxClick");
		addChild(backButton);

		// title
		labelTitle = CCLabel.makeLabel("Nạp tiền - Thẻ cào gấp đôi tin nhắn",
				"Arial-BoldMT", 18);
		labelTitle.setAnchorPoint(CGPoint.ccp(0.5f, 0));
		// Anchor x 0.5 centres the title on half the scaled background width, and it sits 25
		// points below the scaled top.
		labelTitle.setPosition(CGPoint.ccp(bg.getContentSize().width
				* ContextB1.hdPosition / 2, bg.getContentSize().height
				* ContextB1.hdPosition - 25));
		labelTitle.setColor(ccColor3B.ccc3(255, 255, 255));
		addChild(labelTitle);

		// LIST
		lvPurchase = new CListView(this, 7, 1, 50, 7);
		lvPurchase.setAnchorPoint(CGPoint.ccp(0, 0));
		lvPurchase.setPosition(CGPoint.ccp(0, 0));
		// Selections are reported by method name, so onItemClick must stay public and take one
		// Object.
		lvPurchase.setItemSelectedTarget(this, "onItemClick");
		addChild(lvPurchase);

	}

	/**
	 * texts must be at least as long as logoPaths, or texts[i] throws. Each item's index is its
	 * array position, and empty arrays give an empty list.
	 */
	public void setFreeXuList(String[] logoPaths, String[] texts) {
		// load list
		Vector<CListViewItem> purchaseList = new Vector<CListViewItem>(
				logoPaths.length);
		for (int i = 0; i < logoPaths.length; i++) {
			PurchaseItem item = new PurchaseItem(i, logoPaths[i], texts[i]);
			purchaseList.add(item);
		}
		lvPurchase.setList(purchaseList, this);
		lvPurchase.onActivate();
	}

	public void onItemClick(Object _sender) {
		CListView sender = (CListView) _sender;
		// The sender must be the list view and its selected item a PurchaseItem, or the casts
		// throw. index is the array position given to setFreeXuList.
		PurchaseItem purchaseItem = (PurchaseItem) sender.selectedItem;
		int index = purchaseItem.index;
	}

	@Override
	protected void registerWithTouchDispatcher() {
		// Registers with priority 0 and swallowing on, so touches this layer claims are not passed
		// on to other targeted delegates.
		CCTouchDispatcher.sharedDispatcher()
				.addTargetedDelegate(this, 0, true);
	}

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
	 * invocation is cleared first, so a null argument or a failed lookup disables the callback
	 * instead of keeping an older one. getMethod finds only public methods, inherited ones
	 * included, that take exactly one Object. A lookup failure is printed and leaves invocation
	 * null.
	 */
	public void setClosedBoxTarget(Object _target, String _selector) {
		targetCallback = _target;
		selector = _selector;

		invocation = null;

		if (_target != null && _selector != null) {
			@SuppressWarnings("rawtypes")
			Class cls = _target.getClass();
			try {
				invocation = cls.getMethod(_selector, Object.class);
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Stored separately from the closed callback, so both can be set at once.
	 */
	public void setClosingBoxTarget(Object _target, String _selector) {
		targetCallback_ = _target;
		selector_ = _selector;

		invocation_ = null;

		if (_target != null && _selector != null) {
			@SuppressWarnings("rawtypes")
			Class cls = _target.getClass();
			try {
				invocation_ = cls.getMethod(_selector, Object.class);
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * A RuntimeException thrown inside the callback is unwrapped and rethrown to the caller. Other
	 * failures are only printed.
	 */
	public void onBoxClosed() {
		if (targetCallback != null & invocation != null) {
			try {
				invocation.invoke(targetCallback, this);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				if (e.getTargetException() instanceof RuntimeException) {
					throw (RuntimeException) e.getTargetException();
				} else {
					e.printStackTrace();
				}
			}
		}
	}

	public void onBoxClosing() {
		if (targetCallback_ != null & invocation_ != null) {
			try {
				invocation_.invoke(targetCallback_, this);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				if (e.getTargetException() instanceof RuntimeException) {
					throw (RuntimeException) e.getTargetException();
				} else {
					e.printStackTrace();
				}
			}
		}
	}

	public void showPopup(CCNode parent) {
		// The tag and z-order identify and layer this panel within the parent.
		setTag(ContextB1.TAG_POPUP_PANEL_CONTAINER);

		parent.addChild(this, ContextB1.Z_ORDER_POPUP_PANEL);

		// The layer starts one ContextB1.getHeight() above the origin and eases to (0, 0) over
		// 0.05 seconds with rate 2.
		float h = ContextB1.getHeight();
		CGPoint startPoint = CGPoint.ccp(0f, h);
		CGPoint endPoint = CGPoint.ccp(0f, 0f);
		setAnchorPoint(CGPoint.ccp(0, 0));
		setPosition(startPoint);
		CCMoveTo move = CCMoveTo.action(0.05f, endPoint);
		CCEaseAction ease = CCEaseInOut.action(move, 2.0f);
		runAction(ease);
		BO1GSound.playSound(14);
	}

	public void hidePopup() {
		ContextB1.isShowSharing = false;

		float w = ContextB1.getWidth();
		float h = ContextB1.getHeight();
		// The end x centres the scaled content width on the screen. For example, width 800,
		// content width 600 and hdPosition 1 give (800 - 600) / 2 = 100, and y = h moves the layer
		// up out of view over 0.5 seconds.
		w = (w - getContentSize().width * ContextB1.hdPosition) / 2.0f;
		CGPoint endPoint = CGPoint.ccp(w, h);
		setAnchorPoint(CGPoint.ccp(0, 0));
		CCMoveTo move = CCMoveTo.action(0.5f, endPoint);
		CCEaseAction ease = CCEaseInOut.action(move, 2.0f);

		CCCallFunc onHideFinished = CCCallFunc.action(this, "onHideFinished");
		// CCCallFunc runs onHideFinished by name only after the eased move finishes, so that
		// method must stay public with no parameters.
		this.runAction(CCSequence.actions(ease, onHideFinished));
	}

	public void backBoxClick(Object sender) {
		hidePopup();
		// The closed callback runs right after the slide starts, while this layer is still
		// attached to its parent.
		onBoxClosed();
	}

	public void onHideFinished() {
		removeChildByTag(ContextB1.TAG_POPUP_PANEL, true);
		// The adopted panel is removed with cleanup first. Then this layer detaches with cleanup
		// false, so removal does not clean up its own actions.
		this.removeFromParentAndCleanup(false);
	}

	// Moves the given panel into this layer unless it sits in a popup on the main scene
	public void setPanel(CCNode panel) {
		// The cast throws a ClassCastException if the panel's parent is some other node type. A
		// null parent, or a popup that is not a direct child of ContextB1.mainCCScene, leads to
		// adoption.
		CPopupPanel popupPanel = (CPopupPanel) panel.getParent();
		if (popupPanel == null || ContextB1.mainCCScene != popupPanel.getParent()) {
			panel.setAnchorPoint(CGPoint.ccp(0, 0));
			// Centres the panel by half the difference of the scaled widths and places it at the
			// fixed POPUP_PANEL_OFFSET_Y.
			panel.setPosition(CGPoint.ccp((getContentSize().width
					* ContextB1.hdPosition - panel.getContentSize().width
					* ContextB1.hdPosition) / 2.0f, ContextB1.POPUP_PANEL_OFFSET_Y));
			panel.setTag(ContextB1.TAG_POPUP_PANEL);

			// The panel is detached from any old parent with cleanup before addChild, because a
			// node can have only one parent.
			panel.removeFromParentAndCleanup(true);

			addChild(panel);
		}
	}

	@Override
	public void onExit() {
		// The adopted panel is removed before the superclass exit runs.
		removeChildByTag(ContextB1.TAG_POPUP_PANEL, true);
		super.onExit();
	}
	

}

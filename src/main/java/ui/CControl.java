package ui;

import android.view.MotionEvent;

import big.game.group.ContextB1;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

/**
 * Base of the touchable controls. A control is a targeted touch delegate (priority -1 and
 * swallowing unless changed), so it is offered touches before panels at 0 and screens. Positions
 * are SD units: hit tests compare convertToSDCoor(node point) with contentSize * hdPosition, grown
 * by the touch margin.
 */
public class CControl extends CCLayer {
	/** This touch no longer counts as a tap (it drifted, or was cancelled). */
	protected boolean isCancel;
	public boolean isEnabled = true;

	int touchPriority = ContextB1.PRIORITY_TAB_BUTTON;
	boolean touchSwallow = true;
	float marginX, marginY;

	private CGPoint touchStart;
	private long touchDownTime = -1;

	public CControl() {
		isTouchEnabled_ = true;
	}

	@Override
	protected void registerWithTouchDispatcher() {
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, touchPriority, touchSwallow);
	}

	private void reRegister() {
		if (isRunning() && isTouchEnabled_) {
			CCTouchDispatcher.sharedDispatcher().removeDelegate(this);
			registerWithTouchDispatcher();
		}
	}

	public void setTouchPriority(int priority) {
		touchPriority = priority;
		reRegister();
	}

	public void setTouchSwallow(boolean swallow) {
		touchSwallow = swallow;
		reRegister();
	}

	/** Grows the hit rectangle by dx on the left and right and dy at the top and bottom. */
	public void setTouchMargin(float dx, float dy) {
		marginX = dx;
		marginY = dy;
	}

	/**
	 * Enabled, it and all its ancestors visible, and not covered by a modal layer shown above it.
	 */
	boolean checkVisibleAndEnable() {
		return isEnabled && isShown(this) && !isBlocked(this);
	}

	/** isCancel as left by ccTouchesMoved. */
	boolean checkCancel() {
		return isCancel;
	}

	/** The touch in this control's SD space. */
	CGPoint touchLocation(MotionEvent event) {
		return locationIn(this, event);
	}

	/** Inside contentSize * hdPosition grown by the touch margin. */
	boolean hitTest(CGPoint p) {
		return CGRect.containsPoint(CGRect.make(-marginX, -marginY, getContentSize().width * ContextB1.hdPosition + 2 * marginX,
				getContentSize().height * ContextB1.hdPosition + 2 * marginY), p);
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		touchStart = touchLocation(event);
		touchDownTime = event.getDownTime();
		isCancel = false;
		return checkVisibleAndEnable() && hitTest(touchStart);
	}

	/**
	 * Cancels the tap once the finger is more than radiusTouchMove from where it went down. The
	 * start is recorded here too when ccTouchesBegan of this class did not run for this touch.
	 */
	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		CGPoint p = touchLocation(event);
		if (touchStart == null || touchDownTime != event.getDownTime()) {
			touchStart = p;
			touchDownTime = event.getDownTime();
		}
		if (Math.abs(p.x - touchStart.x) > ContextB1.radiusTouchMove || Math.abs(p.y - touchStart.y) > ContextB1.radiusTouchMove) {
			isCancel = true;
		}
		return !isCancel;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		touchStart = null;
		return true;
	}

	@Override
	public boolean ccTouchesCancelled(MotionEvent event) {
		isCancel = true;
		touchStart = null;
		return true;
	}

	static CGPoint locationIn(CCNode node, MotionEvent event) {
		CGPoint gl = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY()));
		return ContextB1.convertToSDCoor(node.convertToNodeSpace(gl));
	}

	static boolean isShown(CCNode node) {
		for (CCNode n = node; n != null; n = n.getParent()) {
			if (!n.getVisible()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * True when the root (the scene) has a visible child at z >= Z_ORDER_POPUP_PANEL (popups,
	 * option menus, boxes) drawn above the branch that holds node. Controls register at -1 and
	 * would otherwise be offered touches before the modal layer covering them.
	 */
	static boolean isBlocked(CCNode node) {
		CCNode top = node;
		while (top.getParent() != null && top.getParent().getParent() != null) {
			top = top.getParent();
		}
		CCNode root = top.getParent();
		if (root == null) {
			return false;
		}
		boolean above = false;
		for (CCNode c : root.getChildren()) {
			if (c == top) {
				above = true;
			} else if (above && c.getVisible() && c.getZOrder() >= ContextB1.Z_ORDER_POPUP_PANEL) {
				return true;
			}
		}
		return false;
	}
}

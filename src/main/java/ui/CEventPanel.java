/*
 * Makes a coloured banner layer tappable: a touch that starts and ends inside it opens the
 * attached event's link through Marketing.openIntent.
 */
package ui;

import android.view.MotionEvent;

import big.game.group.ContextB1;

import item.EventItem;

import marketing.Marketing;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.ccColor4B;

/**
 * The event banner of the main menu (its image is added by the caller). A tap on it opens the
 * event's link.
 */
public class CEventPanel extends CCColorLayer {
	EventItem eventItem;
	private boolean pressed;

	public CEventPanel(ccColor4B color, float width, float height) {
		super(color, width, height);
		isTouchEnabled_ = true;
	}

	public void setEventItem(EventItem item) {
		eventItem = item;
	}

	@Override
	protected void registerWithTouchDispatcher() {
		// Registered at the tab-button priority and swallowing, so a touch it claims is not passed
		// on to later delegates.
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, ContextB1.PRIORITY_TAB_BUTTON, true);
	}

	private boolean inside(MotionEvent event) {
		return CGRect.containsPoint(CGRect.make(0, 0, getContentSize().width * ContextB1.hdPosition, getContentSize().height * ContextB1.hdPosition),
				CControl.locationIn(this, event));
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		// Claims the touch only while the banner and its ancestors are visible and no popup-level
		// layer covers it.
		pressed = CControl.isShown(this) && !CControl.isBlocked(this) && inside(event);
		return pressed;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		// Nothing opens when the release is outside, no item is set, or its link is null or empty.
		if (pressed && inside(event) && eventItem != null && eventItem.eventLink != null && eventItem.eventLink.length() > 0) {
			Marketing.openIntent(0, eventItem.eventLink);
		}
		pressed = false;
		return true;
	}
}

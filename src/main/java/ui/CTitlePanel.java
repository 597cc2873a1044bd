package ui;

import android.view.MotionEvent;

import big.game.group.ContextB1;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.ccColor4B;

/**
 * The coloured title bar at the top of the scene. It holds the title-bar buttons (priority -1)
 * and swallows the other touches that land on it (priority 0), so the screen below does not see
 * them.
 */
public class CTitlePanel extends CCColorLayer {

	public CTitlePanel(ccColor4B color, float width, float height) {
		super(color, width, height);
		isTouchEnabled_ = true;
	}

	@Override
	protected void registerWithTouchDispatcher() {
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, 0, true);
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		return CControl.isShown(this) && !CControl.isBlocked(this) && CGRect.containsPoint(CGRect.make(0, 0,
				getContentSize().width * ContextB1.hdPosition, getContentSize().height * ContextB1.hdPosition), CControl.locationIn(this, event));
	}
}

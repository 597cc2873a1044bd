package ui;

import android.view.MotionEvent;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

/**
 * Makes any node (an avatar picture) tappable: the node is shown at the origin, the content size
 * is the node's, and a tap fires the click target with this control as sender.
 */
public class CImageControl extends CControl {
	CCNode image;
	private CTarget click;

	public CImageControl(CCNode _image) {
		image = _image;
		image.setAnchorPoint(CGPoint.ccp(0, 0));
		image.setPosition(CGPoint.ccp(0, 0));
		addChild(image);
		setContentSize(image.getContentSize());
	}

	public void setClickTarget(Object target, String selector) {
		click = new CTarget(target, selector);
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		boolean inside = hitTest(touchLocation(event));
		super.ccTouchesEnded(event);
		if (inside && !isCancel && isEnabled && click != null) {
			click.fire(this);
		}
		return true;
	}
}

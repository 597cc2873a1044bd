/*
 * Builds a labelled two-state box that shows one of two side-by-side halves of its image; a tap
 * released inside flips the state and then notifies the target, while setChecked changes it
 * without notifying.
 */
package ui;

import android.view.MotionEvent;

import big.game.group.ContextB1;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

/**
 * A box ("checkbox.png": unchecked | checked side by side) followed by a label. A tap toggles it
 * and then fires the check-change target; setChecked is silent.
 */
public class CCheckBox extends CControl {
	static final String BOX_IMAGE = "checkbox.png";

	CCSprite box;
	CCLabel label;
	boolean checked;
	private CTarget checkChange;

	public CCheckBox(String text, ccColor3B labelColor, boolean _checked) {
		box = CCSprite.sprite(BOX_IMAGE);
		float w = box.getContentSize().width / 2, h = box.getContentSize().height;
		box.setTextureRect(CGRect.make(0, 0, w, h));
		box.setAnchorPoint(CGPoint.ccp(0, 0));
		addChild(box);
		label = CCLabel.makeLabel(text, "ArialMT", 15);
		label.setColor(labelColor);
		label.setAnchorPoint(CGPoint.ccp(0, 0.5f));
		// The row is as tall as the taller of box and label; the box is centred in it, and the
		// label is centred vertically after a gap of 5 * hdScale past the box.
		float height = Math.max(h, label.getContentSize().height);
		box.setPosition(CGPoint.ccp(0, (height - h) * ContextB1.hdPosition / 2));
		label.setPosition(CGPoint.ccp((w + 5 * ContextB1.hdScale) * ContextB1.hdPosition, height * ContextB1.hdPosition / 2));
		addChild(label);
		setContentSize(CGSize.make(w + 5 * ContextB1.hdScale + label.getContentSize().width, height));
		setChecked(_checked);
	}

	public CCheckBox(String text, boolean _checked) {
		this(text, ccColor3B.ccc3(255, 255, 255), _checked);
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean _checked) {
		checked = _checked;
		// The frame width is read from box's content size, which the constructor's first
		// setTextureRect narrowed to half the image, so checked selects the right half.
		float w = box.getContentSize().width;
		box.setTextureRect(CGRect.make(checked ? w : 0, 0, w, box.getContentSize().height));
	}

	public void setCheckChangeTarget(Object target, String selector) {
		checkChange = new CTarget(target, selector);
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		// Tested before the base call, which clears the recorded touch start.
		boolean inside = hitTest(touchLocation(event));
		super.ccTouchesEnded(event);
		if (inside && !isCancel && isEnabled) {
			setChecked(!checked);
			if (checkChange != null) {
				checkChange.fire(this);
			}
		}
		return true;
	}
}

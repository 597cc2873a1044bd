package ui;

import android.view.MotionEvent;

import big.game.group.ContextB1;

import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

/**
 * Image button cut from a sheet: (file, states) with 1 image or 2 frames side by side (normal |
 * pressed); (file, index, count) frame index of count equal frames in one row; (file, cell, cols,
 * rows) a cell of a grid, row-major from the top-left. Content size is one frame. A release inside
 * (touch margin included) that has not drifted fires the click target with the button as sender.
 */
public class CButton extends CControl {
	/** Holds image and title; it is what shrinks while pressed, about anchorPointScale. */
	CCNode content;
	CCSprite image;
	CCLabel labelTitle;
	CGRect normalRect;
	CGRect pressedRect;
	float shrinkX = 0.9f, shrinkY = 0.9f, shrinkBounce = 0.95f;
	private CTarget click;

	public CButton(String file, int stateCount) {
		image = CCSprite.sprite(file);
		float w = image.getContentSize().width / stateCount;
		float h = image.getContentSize().height;
		init(CGRect.make(0, 0, w, h), stateCount == 2 ? CGRect.make(w, 0, w, h) : null);
	}

	public CButton(String file, int frameIndex, int frameCount) {
		image = CCSprite.sprite(file);
		float w = image.getContentSize().width / frameCount;
		init(CGRect.make(frameIndex * w, 0, w, image.getContentSize().height), null);
	}

	public CButton(String file, int frameIndex, int frameCount, String title) {
		this(file, frameIndex, frameCount);
		setTitle(title);
	}

	public CButton(String file, int cellIndex, int cols, int rows) {
		image = CCSprite.sprite(file);
		float w = image.getContentSize().width / cols;
		float h = image.getContentSize().height / rows;
		init(CGRect.make((cellIndex % cols) * w, (cellIndex / cols) * h, w, h), null);
	}

	private void init(CGRect rect, CGRect pressed) {
		normalRect = rect;
		pressedRect = pressed;
		image.setTextureRect(rect);
		image.setAnchorPoint(CGPoint.ccp(0, 0));
		image.setPosition(CGPoint.ccp(0, 0));
		setContentSize(CGSize.make(rect.size.width, rect.size.height));
		content = CCNode.node();
		content.setContentSize(getContentSize());
		content.addChild(image);
		addChild(content);
		setAnchorPointScale(CGPoint.ccp(0.5f, 0.5f));
	}

	/** The pivot of the press shrink, in fractions of the button. */
	public void setAnchorPointScale(CGPoint p) {
		content.setAnchorPoint(p);
		content.setPosition(CGPoint.ccp(p.x * getContentSize().width * ContextB1.hdPosition, p.y * getContentSize().height * ContextB1.hdPosition));
	}

	/** Scale while pressed (x, y) and the dip of the bounce played on release. */
	public void setShrinkParameter(float sx, float sy, float bounce) {
		shrinkX = sx;
		shrinkY = sy;
		shrinkBounce = bounce;
	}

	public void setClickTarget(Object target, String selector) {
		click = new CTarget(target, selector);
	}

	public void setTitle(String title) {
		if (labelTitle == null) {
			setTitle(title, "ArialMT", 15, ccColor3B.ccc3(255, 255, 255));
		} else {
			labelTitle.setString(title);
		}
	}

	public void setTitle(String title, ccColor3B color) {
		setTitle(title);
		labelTitle.setColor(color);
	}

	public void setTitle(String title, String font, int size, ccColor3B color) {
		setTitle(title, font, size, color, 0, 0);
	}

	/** A title centred on the button, moved by (dx, dy). */
	public void setTitle(String title, String font, int size, ccColor3B color, float dx, float dy) {
		if (labelTitle != null) {
			content.removeChild(labelTitle, true);
		}
		labelTitle = CCLabel.makeLabel(title, font, size);
		labelTitle.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		labelTitle.setPosition(CGPoint.ccp(getContentSize().width * ContextB1.hdPosition / 2 + dx, getContentSize().height * ContextB1.hdPosition / 2 + dy));
		labelTitle.setColor(color);
		content.addChild(labelTitle, 1);
	}

	public void setTitleColor(ccColor3B color) {
		if (labelTitle != null) {
			labelTitle.setColor(color);
		}
	}

	/** Shows the normal look, greyed while isEnabled is false. */
	public void updateImagesVisibilit() {
		image.setTextureRect(normalRect);
		image.setColor(isEnabled ? ccColor3B.ccc3(255, 255, 255) : ccColor3B.ccc3(128, 128, 128));
	}

	private void showPressed(boolean pressed) {
		content.stopAllActions();
		if (pressedRect != null) {
			image.setTextureRect(pressed ? pressedRect : normalRect);
		} else {
			content.setScaleX(pressed ? shrinkX : 1);
			content.setScaleY(pressed ? shrinkY : 1);
		}
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		boolean claimed = super.ccTouchesBegan(event);
		if (claimed) {
			showPressed(true);
		}
		return claimed;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		super.ccTouchesMoved(event);
		showPressed(!isCancel && hitTest(touchLocation(event)));
		return true;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		boolean inside = hitTest(touchLocation(event));
		super.ccTouchesEnded(event);
		showPressed(false);
		if (inside && !isCancel && isEnabled) {
			if (pressedRect == null) {
				content.setScaleX(shrinkX);
				content.setScaleY(shrinkY);
				content.runAction(CCSequence.actions(CCScaleTo.action(0.1f, 1.0f), CCScaleTo.action(0.1f, shrinkBounce), CCScaleTo.action(0.1f, 1.0f)));
			}
			if (click != null) {
				click.fire(this);
			}
		}
		return true;
	}

	@Override
	public boolean ccTouchesCancelled(MotionEvent event) {
		showPressed(false);
		return super.ccTouchesCancelled(event);
	}
}

package ui;

import android.view.MotionEvent;

import big.game.group.BO1TextEditControl;
import big.game.group.ContextB1;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

/**
 * Multi-line text field: width in SD units, a fixed default height, the background image
 * stretched to the content size. The text is shown wrapped (with emoticons when setEmoParse is
 * on). A tap opens the shared multi-line editor; setText fires the text-change target.
 */
public class CTextArea extends CControl implements BO1TextEditControl {
	static final String DEFAULT_BG = "textarea.png";
	static final float DEFAULT_HEIGHT = 60;

	CCSprite bg;
	CMultiLineLabel label;
	String text = "";
	boolean emoParse;
	private CTarget textChange;

	public CTextArea(String font, float width) {
		bg = CCSprite.sprite(DEFAULT_BG);
		bg.setAnchorPoint(CGPoint.ccp(0, 0));
		bg.setPosition(CGPoint.ccp(0, 0));
		addChild(bg);
		label = new CMultiLineLabel(font, ccColor3B.ccc3(0, 0, 0), CTextBox.FONT_SIZE, 0, 0, 20);
		label.setAnchorPoint(CGPoint.ccp(0, 1));
		addChild(label, 1);
		setContentSize(width * ContextB1.hdScale, DEFAULT_HEIGHT * ContextB1.hdScale);
	}

	/** Also stretches the background and re-wraps the text to the new size. */
	@Override
	public void setContentSize(float w, float h) {
		super.setContentSize(w, h);
		if (label == null) {
			return;
		}
		if (bg.getContentSize().width > 0 && bg.getContentSize().height > 0) {
			bg.setScaleX(w / bg.getContentSize().width);
			bg.setScaleY(h / bg.getContentSize().height);
		}
		label.setWidth(w - 10 * ContextB1.hdScale);
		label.maxHeight = h - 6 * ContextB1.hdScale;
		label.setPosition(CGPoint.ccp(5, h * ContextB1.hdPosition - 3));
		label.setText(text);
	}

	public String getText() {
		return text;
	}

	public void setText(String _text) {
		text = _text == null ? "" : _text;
		label.setText(text);
		if (textChange != null) {
			textChange.fire(this);
		}
	}

	public void setEmoParse(boolean _emoParse) {
		emoParse = _emoParse;
		label.setEmoParse(emoParse);
		label.setText(text);
	}

	public boolean isEmoParse() {
		return emoParse;
	}

	public void setTextChangeTarget(Object target, String selector) {
		textChange = new CTarget(target, selector);
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		boolean inside = hitTest(touchLocation(event));
		super.ccTouchesEnded(event);
		if (inside && !isCancel && isEnabled) {
			CTextBox.openEditor(this, 0, 0);
		}
		return true;
	}
}

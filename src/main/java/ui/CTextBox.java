package ui;

import android.view.MotionEvent;

import big.game.group.BO1MainTextEdit;
import big.game.group.BO1TextEditControl;
import big.game.group.ContextB1;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccColor3B;

/**
 * One-line text field on a background image. A tap opens the shared editor
 * (ContextB1.showTextEdit), which writes the result back with setText; setText fires the
 * text-change target. textType takes J2ME TextField constraints: 2 numeric, 3 phone, the 65536
 * flag masks the text.
 */
public class CTextBox extends CControl implements BO1TextEditControl {
	static final String DEFAULT_BG = "textbox.png";
	static final int FONT_SIZE = 15;
	static final int PASSWORD = 65536;

	String font;
	CCSprite bg;
	CCLabel label;
	CCLabel hint;
	String text = "";
	int limit;
	int textType;
	boolean tbEnable = true;
	private CTarget textChange;

	public CTextBox(String _font) {
		this(_font, DEFAULT_BG);
	}

	public CTextBox(String _font, String bgImage) {
		font = _font;
		bg = CCSprite.sprite(bgImage);
		bg.setAnchorPoint(CGPoint.ccp(0, 0));
		bg.setPosition(CGPoint.ccp(0, 0));
		addChild(bg);
		setContentSize(bg.getContentSize());
		label = CCLabel.makeLabel("", font, FONT_SIZE);
		label.setColor(ccColor3B.ccc3(0, 0, 0));
		hint = CCLabel.makeLabel("", font, FONT_SIZE);
		hint.setColor(ccColor3B.ccc3(150, 150, 150));
		for (CCLabel l : new CCLabel[] { label, hint }) {
			l.setAnchorPoint(CGPoint.ccp(0, 0.5f));
			l.setPosition(CGPoint.ccp(5, getContentSize().height * ContextB1.hdPosition / 2));
			addChild(l, 1);
		}
		refresh();
	}

	public String getText() {
		return text;
	}

	public void setText(String _text) {
		text = _text == null ? "" : _text;
		if (limit > 0 && text.length() > limit) {
			text = text.substring(0, limit);
		}
		refresh();
		if (textChange != null) {
			textChange.fire(this);
		}
	}

	public void clearText() {
		setText("");
	}

	public void setHintText(String _hint) {
		hint.setString(_hint);
		refresh();
	}

	public void setLimit(int maxChars) {
		limit = maxChars;
	}

	public void setTextType(int _textType) {
		textType = _textType;
		refresh();
	}

	/** false makes the box read-only: a tap no longer opens the editor. */
	public void setTBEnable(boolean enable) {
		tbEnable = enable;
	}

	public void setTextChangeTarget(Object target, String selector) {
		textChange = new CTarget(target, selector);
	}

	public boolean isEmoParse() {
		return false;
	}

	private void refresh() {
		String shown = text;
		if (textType > 0 && (textType & PASSWORD) != 0) {
			shown = new String(new char[text.length()]).replace('\0', '*');
		}
		label.setString(CCLabel.adaptTextByWidth(shown, getContentSize().width - 10 * ContextB1.hdScale, font, FONT_SIZE));
		hint.setVisible(text.length() == 0);
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		boolean inside = hitTest(touchLocation(event));
		super.ccTouchesEnded(event);
		if (inside && !isCancel && isEnabled && tbEnable) {
			openEditor(this, limit, textType < 0 ? 0 : textType);
		}
		return true;
	}

	/** Opens the shared editor on control's text, as BO1LoginScreen prepares it for its inputs. */
	static void openEditor(BO1TextEditControl control, int limit, int type) {
		ContextB1.mainTextEdit.setMaxLength(limit > 0 ? limit : BO1MainTextEdit.DEFAULT_MAX_LENGTH);
		ContextB1.mainTextEdit.setText(control.getText());
		ContextB1.showTextEdit(ContextB1.currentScreen, control, type);
	}
}

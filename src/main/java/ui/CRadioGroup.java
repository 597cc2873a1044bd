/*
 * Lays out a vertical list of radio options and tracks the selected value. add fills the parallel
 * values and labels lists, and onActivate builds one mark sprite and label per entry, then sizes
 * the group to fit. setValue shows each mark's off or on half, and a completed tap turns the touch
 * height into a row index and selects that row.
 */
package ui;

import android.view.MotionEvent;

import big.game.group.ContextB1;

import java.util.Vector;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

/**
 * Options stacked top-down, each a radio mark ("radio.png": off | on side by side) and a label.
 * A tap selects the option under it; setValue selects silently.
 */
public class CRadioGroup extends CControl {
	static final String RADIO_IMAGE = "radio.png";

	Vector<Integer> values = new Vector<Integer>();
	Vector<String> labels = new Vector<String>();
	/**
	 * Filled only by onActivate, so setValue before it just stores value.
	 */
	Vector<CCSprite> marks = new Vector<CCSprite>();
	int value;
	float rowHeight;

	public CRadioGroup() {
		setContentSize(CGSize.make(0, 0));
	}

	public void add(int _value, String label) {
		values.add(_value);
		labels.add(label);
	}

	/** Builds the rows; the content size is then the block of rows. */
	public void onActivate() {
		removeAllChildren(true);
		marks.clear();
		float width = 0;
		rowHeight = 0;
		Vector<CCLabel> texts = new Vector<CCLabel>();
		for (int i = 0; i < values.size(); i++) {
			CCSprite mark = CCSprite.sprite(RADIO_IMAGE);
			// Shows the left (off) half; content size becomes one half's width.
			mark.setTextureRect(CGRect.make(0, 0, mark.getContentSize().width / 2, mark.getContentSize().height));
			CCLabel text = CCLabel.makeLabel(labels.get(i), "ArialMT", 15);
			text.setColor(ccColor3B.ccc3(0, 0, 0));
			marks.add(mark);
			texts.add(text);
			// Every row shares the tallest row's height plus 4 units of padding.
			rowHeight = Math.max(rowHeight, Math.max(mark.getContentSize().height, text.getContentSize().height) + 4 * ContextB1.hdScale);
			width = Math.max(width, mark.getContentSize().width + 5 * ContextB1.hdScale + text.getContentSize().width);
		}
		setContentSize(CGSize.make(width, rowHeight * values.size()));
		for (int i = 0; i < values.size(); i++) {
			// Index 0 is the top row: with 3 rows, rowHeight 20 and hdPosition 1, row 0 is centred
			// at y = 2*20 + 10 = 50.
			float y = (values.size() - 1 - i) * rowHeight * ContextB1.hdPosition + rowHeight * ContextB1.hdPosition / 2;
			CCSprite mark = marks.get(i);
			mark.setAnchorPoint(CGPoint.ccp(0, 0.5f));
			mark.setPosition(CGPoint.ccp(0, y));
			addChild(mark);
			CCLabel text = texts.get(i);
			text.setAnchorPoint(CGPoint.ccp(0, 0.5f));
			text.setPosition(CGPoint.ccp((mark.getContentSize().width + 5 * ContextB1.hdScale) * ContextB1.hdPosition, y));
			addChild(text);
		}
		// Reapplies the stored value to the freshly built marks.
		setValue(value);
	}

	public void setValue(int _value) {
		value = _value;
		for (int i = 0; i < marks.size(); i++) {
			CCSprite mark = marks.get(i);
			float w = mark.getContentSize().width;
			// w is one half's width, so offset w picks the on half.
			mark.setTextureRect(CGRect.make(values.get(i) == value ? w : 0, 0, w, mark.getContentSize().height));
		}
	}

	public int getValue() {
		return value;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		CGPoint p = touchLocation(event);
		super.ccTouchesEnded(event);
		if (hitTest(p) && !isCancel && isEnabled && rowHeight > 0) {
			// The row is counted from the top: with 3 rows of height 20, p.y 45 gives 45/20 = 2,
			// so row 3-1-2 = 0.
			int row = values.size() - 1 - (int) (p.y / (rowHeight * ContextB1.hdPosition));
			// p.y at the very top (60) would give row -1.
			if (row >= 0 && row < values.size()) {
				setValue(values.get(row));
			}
		}
		return true;
	}
}

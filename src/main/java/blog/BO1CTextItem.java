/*
 * A fixed 34-unit (times hdScale) row with one white label, left-aligned 10 from the edge and
 * centred vertically.
 */
package blog;

import big.game.group.ContextB1;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;


/**
 * One-line menu row: a text on the news-item background; getId tells the rows apart.
 */
public class BO1CTextItem extends BO1CSliceItem {
	private int _id;

	public BO1CTextItem(String text, String font, int __id, boolean selectable) {
		_id = __id;
		// An unselectable row keeps its colour when pressed.
		canSelect = selectable;

		// The size must be set before layoutBg stretches the slices.
		setContentSize(CGSize.make(topBg.getContentSize().width, 34 * ContextB1.hdScale));
		layoutBg();

		CCLabel label = CCLabel.makeLabel(text, font, 15);
		label.setColor(ccColor3B.ccc3(255, 255, 255));
		label.setAnchorPoint(CGPoint.ccp(0, 0.5f));
		label.setPosition(CGPoint.ccp(10, getContentSize().height * ContextB1.hdPosition / 2));
		addChild(label);
	}

	public int getId() {
		return _id;
	}
}

/*
 * Cuts one texture into three sprites once and stretches only the middle one in layoutBg, so the
 * 10-unit top and bottom edges keep their size at any row height. Subclasses must set their
 * content size before calling layoutBg. A press tints all three slices; end of selection and
 * resetState set them back to white.
 */
package blog;

import big.game.group.ContextB1;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.ccColor3B;

import ui.CListViewItem;

/**
 * A blog row on bg_item_news.png cut as a 3-slice: top 10, a stretched middle and bottom 10. A row
 * that canSelect turns yellow while it is pressed.
 */
abstract class BO1CSliceItem extends CListViewItem {
	protected CCSprite topBg, middleBg, bottomBg;
	boolean canSelect = true;

	BO1CSliceItem() {
		topBg = CCSprite.sprite("bg_item_news.png");
		topBg.setTextureRect(CGRect.make(0, 0, topBg.getContentSize().width, 10 * ContextB1.hdScale));
		topBg.setAnchorPoint(CGPoint.ccp(0, 0));
		middleBg = CCSprite.sprite("bg_item_news.png");
		// The middle slice is the texture minus 10 (scaled) at each end.
		middleBg.setTextureRect(CGRect.make(0, 10 * ContextB1.hdScale, middleBg.getContentSize().width,
				middleBg.getContentSize().height - 20 * ContextB1.hdScale));
		middleBg.setAnchorPoint(CGPoint.ccp(0, 0));
		bottomBg = CCSprite.sprite("bg_item_news.png");
		bottomBg.setTextureRect(CGRect.make(0, bottomBg.getContentSize().height - 10 * ContextB1.hdScale,
				bottomBg.getContentSize().width, 10 * ContextB1.hdScale));
		bottomBg.setAnchorPoint(CGPoint.ccp(0, 0));
		addChild(topBg);
		addChild(middleBg);
		addChild(bottomBg);
	}

	/** Stretches the slices over the row's content size, once it is set. */
	void layoutBg() {
		// Puts the top slice's top edge at the row's top edge.
		topBg.setPosition(CGPoint.ccp(0, getContentSize().height * ContextB1.hdPosition - topBg.getContentSize().height * ContextB1.hdPosition));
		// Example with hdScale 1: a 34-unit row leaves 14 for the middle; if the texture's middle
		// were 20 high, the factor would be 0.7.
		middleBg.setScaleY((getContentSize().height - 20 * ContextB1.hdScale) / middleBg.getContentSize().height);
		middleBg.setPosition(CGPoint.ccp(0, 10));
		bottomBg.setPosition(CGPoint.ccp(0, 0));
	}

	void setBgColor(ccColor3B color) {
		topBg.setColor(color);
		middleBg.setColor(color);
		bottomBg.setColor(color);
	}

	@Override
	public void onBeginSelect() {
		super.onBeginSelect();
		if (canSelect) {
			setBgColor(ccColor3B.ccc3(255, 255, 0));
		}
	}

	@Override
	public void onEndSelect() {
		super.onEndSelect();
		// Sets white whether or not the row can be selected, so an unselectable row ends white
		// too.
		setBgColor(ccColor3B.ccc3(255, 255, 255));
	}

	@Override
	public void resetState() {
		super.resetState();
		setBgColor(ccColor3B.ccc3(255, 255, 255));
	}
}

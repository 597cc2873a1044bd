package blog;

import big.game.group.ContextB1;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

import ui.CListViewItem;

/**
 * One-line menu row: a text on the news-item background; getId tells the rows apart.
 */
public class BO1CTextItem extends CListViewItem {
	private int _id;
	private boolean canSelect;
	private CCSprite topBg, middleBg, bottomBg;

	public BO1CTextItem(String text, String font, int __id, boolean selectable) {
		_id = __id;
		canSelect = selectable;
		topBg = CCSprite.sprite("bg_item_news.png");
		topBg.setTextureRect(CGRect.make(0, 0, topBg.getContentSize().width, 10 * ContextB1.hdScale));
		topBg.setAnchorPoint(CGPoint.ccp(0, 0));
		middleBg = CCSprite.sprite("bg_item_news.png");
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

		setContentSize(CGSize.make(topBg.getContentSize().width, 34 * ContextB1.hdScale));
		topBg.setPosition(CGPoint.ccp(0, getContentSize().height * ContextB1.hdPosition - topBg.getContentSize().height * ContextB1.hdPosition));
		middleBg.setScaleY((getContentSize().height - 20 * ContextB1.hdScale) / middleBg.getContentSize().height);
		middleBg.setPosition(CGPoint.ccp(0, 10));
		bottomBg.setPosition(CGPoint.ccp(0, 0));

		CCLabel label = CCLabel.makeLabel(text, font, 15);
		label.setColor(ccColor3B.ccc3(255, 255, 255));
		label.setAnchorPoint(CGPoint.ccp(0, 0.5f));
		label.setPosition(CGPoint.ccp(10, getContentSize().height * ContextB1.hdPosition / 2));
		addChild(label);
	}

	public int getId() {
		return _id;
	}

	private void setBgColor(ccColor3B color) {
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
		setBgColor(ccColor3B.ccc3(255, 255, 255));
	}

	@Override
	public void resetState() {
		super.resetState();
		setBgColor(ccColor3B.ccc3(255, 255, 255));
	}
}

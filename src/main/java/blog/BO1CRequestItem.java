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
 * Friend request row: the asker's avatar and name. getId is the request id sent with requests
 * 74 (accept) and 75 (reject).
 */
public class BO1CRequestItem extends CListViewItem {
	private int _id;
	public int user_id;
	public String user_name;
	private int photo_node_id;
	private CCSprite user_image = null;
	private CCSprite topBg, middleBg, bottomBg;

	public BO1CRequestItem(int __id, int _user_id, String _user_name, int _photo_node_id) {
		_id = __id;
		user_id = _user_id;
		user_name = _user_name;
		photo_node_id = _photo_node_id;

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

		setContentSize(CGSize.make(topBg.getContentSize().width, BO1Blog.avatarWidth * ContextB1.hdScale + 7 * ContextB1.hdScale));
		topBg.setPosition(CGPoint.ccp(0, getContentSize().height * ContextB1.hdPosition - topBg.getContentSize().height * ContextB1.hdPosition));
		middleBg.setScaleY((getContentSize().height - 20 * ContextB1.hdScale) / middleBg.getContentSize().height);
		middleBg.setPosition(CGPoint.ccp(0, 10));
		bottomBg.setPosition(CGPoint.ccp(0, 0));

		CCLabel lbUserName = CCLabel.makeLabel(user_name, "Arial-BoldMT", 14);
		lbUserName.setAnchorPoint(CGPoint.ccp(0, 0));
		lbUserName.setPosition(CGPoint.ccp(BO1Blog.avatarWidth + 4, getContentSize().height * ContextB1.hdPosition - 23));
		addChild(lbUserName);
		CCLabel lbText = CCLabel.makeLabel("muốn kết bạn với bạn", "ArialMT", 13);
		lbText.setAnchorPoint(CGPoint.ccp(0, 0));
		lbText.setPosition(CGPoint.ccp(BO1Blog.avatarWidth + 4, getContentSize().height * ContextB1.hdPosition - 43));
		addChild(lbText);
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
		setBgColor(ccColor3B.ccc3(255, 255, 0));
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

	@Override
	public void onAppear() {
		super.onAppear();
		if (photo_node_id != -1 && user_image == null) {
			user_image = BO1Cache.getInstance().findCPhoto(photo_node_id, (byte) 1);
			if (user_image != null) {
				user_image.setAnchorPoint(CGPoint.ccp(0, 0));
				user_image.setPosition(CGPoint.ccp(3, getContentSize().height * ContextB1.hdPosition - user_image.getContentSize().height * ContextB1.hdPosition - 4));
				addChild(user_image);
			}
		}
	}
}

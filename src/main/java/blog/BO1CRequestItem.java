/*
 * Builds a friend-request row on the sliced background and adds the asker's avatar the first time
 * the row appears with the photo already cached. Until then, each appearance asks BO1Cache again.
 */
package blog;

import big.game.group.ContextB1;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;


/**
 * Friend request row: the asker's avatar and name. getId is the request id sent with requests
 * 74 (accept) and 75 (reject).
 */
public class BO1CRequestItem extends BO1CSliceItem {
	private int _id;
	public int user_id;
	public String user_name;
	private int photo_node_id;
	private CCSprite user_image = null;

	public BO1CRequestItem(int __id, int _user_id, String _user_name, int _photo_node_id) {
		_id = __id;
		user_id = _user_id;
		user_name = _user_name;
		photo_node_id = _photo_node_id;

		// The height is the avatar side plus 7, both scaled by hdScale. It must be set before
		// layoutBg, which stretches the slices over it.
		setContentSize(CGSize.make(topBg.getContentSize().width, BO1Blog.avatarWidth * ContextB1.hdScale + 7 * ContextB1.hdScale));
		layoutBg();

		CCLabel lbUserName = CCLabel.makeLabel(user_name, "Arial-BoldMT", 14);
		lbUserName.setAnchorPoint(CGPoint.ccp(0, 0));
		// The name sits 23 below the top and the fixed text 43 below it, both starting 4 past the
		// avatar column.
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

	@Override
	public void onAppear() {
		super.onAppear();
		// -1 means there is no photo. After a cache miss user_image stays null, so a later
		// onAppear retries, and a loaded avatar is never added twice.
		if (photo_node_id != -1 && user_image == null) {
			user_image = BO1Cache.getInstance().findCPhoto(photo_node_id, (byte) 1);
			if (user_image != null) {
				user_image.setAnchorPoint(CGPoint.ccp(0, 0));
				// Top-aligned: the avatar's top edge sits 4 below the row's top, 3 from the left.
				user_image.setPosition(CGPoint.ccp(3, getContentSize().height * ContextB1.hdPosition - user_image.getContentSize().height * ContextB1.hdPosition - 4));
				addChild(user_image);
			}
		}
	}
}

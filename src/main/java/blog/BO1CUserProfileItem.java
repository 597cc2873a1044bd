/*
 * Builds the labels first, because the row height depends on their measured sizes, then sizes the
 * row, lays out the background and stacks the name and feed text right of the photo column. The
 * type-3 photo is added in onAppear once BO1Cache has it; each miss leaves user_image null so a
 * later appearance retries.
 */
package blog;

import big.game.group.ContextB1;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

import ui.CMultiLineLabel;

/**
 * Header row of a profile: the user's photo (type 3, loaded lazily), name and last feed text.
 */
public class BO1CUserProfileItem extends BO1CSliceItem {
	public int user_id;
	private int photo_node_id;
	private CCSprite user_image = null;

	public BO1CUserProfileItem(int _user_id, String _user_name, String _last_feed_text, int _photo_node_id) {
		user_id = _user_id;
		photo_node_id = _photo_node_id;
		// The profile row shows no selection.
		canSelect = false;

		// The text column starts 8 past the photo width.
		float textX = BO1Blog.userProfileImg_Width + 8;
		CCLabel lbUserName = CCLabel.makeLabel(_user_name, "Arial-BoldMT", 15);
		lbUserName.setColor(ccColor3B.ccc3(255, 255, 0));
		lbUserName.setAnchorPoint(CGPoint.ccp(0, 1));
		// The feed width is the row width less the text column start and a margin of 5, scaled.
		CMultiLineLabel lbFeed = new CMultiLineLabel("ArialMT", ccColor3B.ccc3(255, 255, 255), 13,
				topBg.getContentSize().width - (textX + 5) * ContextB1.hdScale, 1000, 20);
		lbFeed.setEmoParse(true);
		lbFeed.setText(_last_feed_text);
		lbFeed.setMargin(0, 0);
		lbFeed.setAnchorPoint(CGPoint.ccp(0, 1));

		// Tall enough for the photo, or for the name and the text when they are longer.
		float h = Math.max(BO1Blog.userProfileImg_Width * ContextB1.hdScale,
				lbUserName.getContentSize().height + lbFeed.getContentSize().height + 4 * ContextB1.hdScale);
		// Adds 8 (scaled) of padding; with hdScale 1, a photo side of 60, a name of 18 and a feed
		// of 26, max(60, 48) + 8 gives 68.
		setContentSize(CGSize.make(topBg.getContentSize().width, h + 8 * ContextB1.hdScale));
		layoutBg();

		lbUserName.setPosition(CGPoint.ccp(textX, getContentSize().height * ContextB1.hdPosition - 4));
		addChild(lbUserName);
		// Puts the feed 4 below the name's bottom edge.
		lbFeed.setPosition(CGPoint.ccp(textX, lbUserName.getPosition().y - lbUserName.getContentSize().height * ContextB1.hdPosition - 4));
		addChild(lbFeed);
	}

	@Override
	public void onAppear() {
		super.onAppear();
		if (photo_node_id != -1 && user_image == null) {
			user_image = BO1Cache.getInstance().findCPhoto(photo_node_id, (byte) 3);
			if (user_image != null) {
				user_image.setAnchorPoint(CGPoint.ccp(0, 0));
				// The photo's top edge sits 4 below the row top and 4 from the left.
				user_image.setPosition(CGPoint.ccp(4, getContentSize().height * ContextB1.hdPosition - user_image.getContentSize().height * ContextB1.hdPosition - 4));
				addChild(user_image);
			}
		}
	}
}

/*
 * Builds one horizontal-list cell for an avatar: a panel background, a name label, and two buttons
 * that send ContextB1.c_request with code 20 or 98 and the cell's avatarId. The photo is not
 * loaded in the constructor; it is fetched from BO1Cache the first time onAppear finds it missing.
 * Selection tints the panel green until onEndSelect or resetState restores white.
 */
package big.game.group;

import blog.BO1Cache;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

import ui.CButton;
import ui.CHorListViewItem;

public class BO1CAvatarItem extends CHorListViewItem {
	CCSprite image;
	CCSprite bgNormal;
	int avatarId;

	public BO1CAvatarItem(int _avatarId, String _name, String _friendName) {
		avatarId = _avatarId;
		bgNormal = CCSprite.sprite("hor_panel.png");
		bgNormal.setAnchorPoint(CGPoint.ccp(0, 0));
		bgNormal.setPosition(CGPoint.ccp(3, 0));
		addChild(bgNormal);
		setContentSize(CGSize.make(bgNormal.getContentSize().width, bgNormal.getContentSize().height));
		CCLabel lbName = CCLabel.makeLabel(_name, "Arial-BoldMT", 14.0f);
		lbName.setAnchorPoint(CGPoint.ccp(0.5f, 0));
		// Centres the label horizontally with its bottom 22 below the cell's top.
		lbName.setPosition(CGPoint.ccp(getContentSize().width * ContextB1.hdPosition / 2, getContentSize().height
				* ContextB1.hdPosition - 22));
		lbName.setColor(ccColor3B.ccc3(100, 0, 100));
		addChild(lbName);

		CButton setAvatarBtn = new CButton("hor_menu.png", 1, 3);
		setAvatarBtn.setIsTouchEnabled(true);
		setAvatarBtn.setClickTarget(this, "onBtnSetAvatarClick");
		setAvatarBtn.setAnchorPoint(CGPoint.ccp(0, 0));
		setAvatarBtn.setPosition(CGPoint.ccp(5, 7));
		addChild(setAvatarBtn);

		CButton deleteBtn = new CButton("hor_menu.png", 2, 3);
		deleteBtn.setIsTouchEnabled(true);
		deleteBtn.setClickTarget(this, "onBtnDeleteClick");
		deleteBtn.setAnchorPoint(CGPoint.ccp(0, 0));
		// Right-aligns the delete button 2 inside the cell's right edge.
		deleteBtn.setPosition(CGPoint.ccp(getContentSize().width * ContextB1.hdPosition - deleteBtn.getContentSize().width
				* ContextB1.hdPosition - 2, 7));
		addChild(deleteBtn);
	}

	@Override
	public void onBeginSelect() {
		super.onBeginSelect();
		bgNormal.setColor(ccColor3B.ccc3(190, 255, 190));
	}

	@Override
	public void onEndSelect() {
		super.onEndSelect();
		bgNormal.setColor(ccColor3B.ccc3(255, 255, 255));
	}

	@Override
	public void resetState() {
		super.resetState();
		bgNormal.setColor(ccColor3B.ccc3(255, 255, 255));
	}

	@Override
	public void onAppear() {
		super.onAppear();
		// An id of -1 never loads a photo. A cache miss leaves image null, so the next onAppear
		// tries again, and a photo that has been found is not added a second time.
		if (avatarId != -1 && image == null) {
			image = BO1Cache.getInstance().findCPhoto(avatarId, (byte) 7);
			if (image != null) {
				image.setAnchorPoint(CGPoint.ccp(0.5f, 0));
				// Centres the photo and puts its top 26 below the cell's top, under the name.
				image.setPosition(CGPoint.ccp(getContentSize().width * ContextB1.hdPosition / 2, getContentSize().height
						* ContextB1.hdPosition - image.getContentSize().height * ContextB1.hdPosition - 26));
				addChild(image);
			}
		}
	}

	public void onBtnSetAvatarClick(Object sender) {
		ContextB1.c_request(null, 20, true, avatarId);
	}

	public void onBtnDeleteClick(Object sender) {
		ContextB1.c_request(null, 98, true, avatarId);
	}
}

/*
 * Builds one horizontal-list cell for a received gift: a panel, the gift name, a red count and a
 * delete button that sends ContextB1.c_request with code 97 and giftId. A message button is added
 * only when the gift has a message; it opens a hint popup with friendName and the message. As in
 * BO1CAvatarItem, the photo loads lazily from BO1Cache in onAppear, and selection tints the panel
 * green.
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

public class BO1CGiftItem extends CHorListViewItem {
	CCSprite image;
	CCSprite bgNormal;
	int giftId;
	String message;
	String friendName;

	public BO1CGiftItem(int _giftId, String _name, String _friendName, int _count, String _message) {
		giftId = _giftId;
		message = _message;
		friendName = _friendName;
		bgNormal = CCSprite.sprite("hor_panel.png");
		bgNormal.setAnchorPoint(CGPoint.ccp(0, 0));
		bgNormal.setPosition(CGPoint.ccp(3, 0));
		addChild(bgNormal);
		setContentSize(CGSize.make(bgNormal.getContentSize().width, bgNormal.getContentSize().height));
		CCLabel lbName = CCLabel.makeLabel(_name, "Arial-BoldMT", 14.0f);
		lbName.setAnchorPoint(CGPoint.ccp(0.5f, 0));
		lbName.setPosition(CGPoint.ccp(getContentSize().width * ContextB1.hdPosition / 2, getContentSize().height
				* ContextB1.hdPosition - 22));
		lbName.setColor(ccColor3B.ccc3(100, 0, 100));
		addChild(lbName);
		CCLabel lbCount = CCLabel.makeLabel(_count + "", "Arial-BoldMT", 15.0f);
		lbCount.setAnchorPoint(CGPoint.ccp(1, 0));
		// The count is right-aligned 12 in from the cell's right edge, at height 40.
		lbCount.setPosition(CGPoint.ccp(getContentSize().width * ContextB1.hdPosition - 12, 40));
		addChild(lbCount);
		lbCount.setColor(ccColor3B.ccc3(255, 0, 0));
		// An empty message leaves the cell with no message button; a null message throws
		// NullPointerException here.
		if (message.length() > 0) {
			CButton messageBtn = new CButton("hor_menu.png", 0, 3);
			messageBtn.setTouchSwallow(true);
			messageBtn.setClickTarget(this, "onBtnMessageClick");
			messageBtn.setAnchorPoint(CGPoint.ccp(0, 0));
			messageBtn.setPosition(CGPoint.ccp(5, 7));
			addChild(messageBtn);
		}
		CButton deleteBtn = new CButton("hor_menu.png", 2, 3);
		deleteBtn.setIsTouchEnabled(true);
		deleteBtn.setClickTarget(this, "onBtnDeleteClick");
		deleteBtn.setAnchorPoint(CGPoint.ccp(0, 0));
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
		// An id of -1 skips the photo. A cache miss leaves image null, so the next onAppear
		// retries, and a photo that has loaded is added only once.
		if (giftId != -1 && image == null) {
			image = BO1Cache.getInstance().findCPhoto(giftId, (byte) 7);
			if (image != null) {
				image.setAnchorPoint(CGPoint.ccp(0.5f, 0));
				// Centred, with its top 26 below the cell's top.
				image.setPosition(CGPoint.ccp(getContentSize().width * ContextB1.hdPosition / 2, getContentSize().height
						* ContextB1.hdPosition - image.getContentSize().height * ContextB1.hdPosition - 26));
				addChild(image);
			}
		}
	}

	public void onBtnMessageClick(Object sender) {
		// The popup gets the cell's origin as a world-space point, so it can be placed on screen
		// outside the list.
		CGPoint absolutePosition = convertToWorldSpace(0, 0);
		ContextB1.showHintPopup(friendName, message, absolutePosition);
	}

	public void onBtnDeleteClick(Object sender) {
		ContextB1.c_request(null, 97, true, giftId);
	}
}

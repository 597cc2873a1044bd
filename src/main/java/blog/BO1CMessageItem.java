/*
 * Builds one row of a message list: sender name, subject, creation time, a read or unread icon and
 * a remove button, over a three-slice background. The sender's avatar is loaded from BO1Cache on
 * onAppear. All layout is computed once in the constructor from the label sizes. The icon frame is
 * picked from a horizontal strip by isRead and by whether the sender name equals "admin", and
 * setIsRead cuts a new frame later. The remove button stays hidden until changeEditState(true) is
 * called, and pressing it raises notification 26 to confirm deletion.
 */
package blog;

import big.game.group.ContextB1;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

import ui.CButton;
import ui.CListViewItem;
import ui.CMultiLineLabel;

public class BO1CMessageItem extends CListViewItem {

	private CCSprite author_image = null;
	/**
	 * This is set in the constructor from author_name and selects the admin unread frame, both in
	 * the constructor and in setIsRead.
	 */
	private boolean fromAdmin = false;
	public int node_id;
	public int author_id;
	public String author_name;
	public String subjectText;
	private int author_photo_node_id;
	private byte isRead;
	public String created;

	private CCSprite topBg, middleBg, bottomBg;
	private CMultiLineLabel mlSubjec;
	private CCSprite imgRead;
	private CButton btRemove;

	public BO1CMessageItem(int _node_id, int _author_id, String _author_name, String _text, int _author_photo_node_id, String _created, byte _isRead) {
		node_id = _node_id;
		author_id = _author_id;
		author_name = _author_name;
		// An empty subject is replaced with a fixed placeholder before it is stored and shown;
		// _text must not be null here, and author_name must not be null for the admin check below.
		if (_text.equals("")) {
			_text = "(Không tiêu đề)";
		}
		subjectText = _text;
		author_photo_node_id = _author_photo_node_id;
		isRead = _isRead;
		created = _created;

		fromAdmin = author_name.equals("admin");

		topBg = CCSprite.sprite("bg_item_news.png");
		topBg.setTextureRect(CGRect.make(0, 0, topBg.getContentSize().width,ContextB1.hdScale * 10));
		topBg.setAnchorPoint(CGPoint.ccp(0,0));
		middleBg = CCSprite.sprite("bg_item_news.png");
		middleBg.setTextureRect(CGRect.make(0, ContextB1.hdScale * 10, middleBg.getContentSize().width, middleBg.getContentSize().height - ContextB1.hdScale * 20));
		middleBg.setAnchorPoint(CGPoint.ccp(0, 0));
		bottomBg = CCSprite.sprite("bg_item_news.png");
		bottomBg.setTextureRect(CGRect.make(0, bottomBg.getContentSize().height - ContextB1.hdScale * 10, bottomBg.getContentSize().width, ContextB1.hdScale * 10));
		bottomBg.setAnchorPoint(CGPoint.ccp(0, 0));

		addChild(topBg);
		addChild(middleBg);
		addChild(bottomBg);

		// Anchored at its bottom-right corner, the date sits 5 in from the right edge and 3 above
		// the bottom.
		CCLabel lbCreated = CCLabel.makeLabel(created, "ArialMT", 13);
		lbCreated.setColor(ccColor3B.ccc3(255, 255, 0));
		lbCreated.setAnchorPoint(CGPoint.ccp(1,0));
		lbCreated.setPosition(CGPoint.ccp(topBg.getContentSize().width*ContextB1.hdPosition-5,3));
		addChild(lbCreated);

		mlSubjec = new CMultiLineLabel("ArialMT", ccColor3B.ccc3(255, 255, 255), 14, topBg.getContentSize().width
				- BO1Blog.avatarWidth * ContextB1.hdScale - ContextB1.hdScale * 8, 1000, 20);
		mlSubjec.setEmoParse(true);
		mlSubjec.setText(_text);
		mlSubjec.setMargin(0, 0);
		mlSubjec.setAnchorPoint(CGPoint.ccp(0,0));
		addChild(mlSubjec);

		CCLabel lbAuthor = CCLabel.makeLabel(author_name, "Arial-BoldMT", 14);
		lbAuthor.setColor(ccColor3B.ccc3(255, 255, 0));
		lbAuthor.setAnchorPoint(CGPoint.ccp(0,0));
		addChild(lbAuthor);

		// The height stacks the subject, author and date heights plus 10*hdScale, with a floor of
		// avatarWidth*hdScale plus 7*hdScale, so a short message is still tall enough for the
		// avatar.
		float iHeight = mlSubjec.getContentSize().height + lbAuthor.getContentSize().height + lbCreated.getContentSize().height + ContextB1.hdScale * 10;
		if (iHeight < BO1Blog.avatarWidth * ContextB1.hdScale + ContextB1.hdScale * 7) {
			iHeight = BO1Blog.avatarWidth * ContextB1.hdScale + ContextB1.hdScale * 7;
		}
		setContentSize(CGSize.make(topBg.getContentSize().width,iHeight));

		lbAuthor.setPosition(CGPoint.ccp(BO1Blog.avatarWidth + 6,
				(getContentSize().height) * ContextB1.hdPosition - (lbAuthor.getContentSize().height)*ContextB1.hdPosition - 5));
		// The subject starts 2 to the left of the author name, and its top sits 2 below the bottom
		// of the author line.
		mlSubjec.setPosition(CGPoint.ccp(lbAuthor.getPosition().x - 2, lbAuthor.getPosition().y - mlSubjec.getContentSize().height*ContextB1.hdPosition - 2));

		// the icon image is a horizontal strip; pick the frame for the read state
		imgRead = CCSprite.sprite("image_blog16.png");
		// Each frame is the strip width divided by the icon count, and frame index i starts at
		// i*readW; a 64-wide strip with 4 icons gives readW 16, and index 2 starts at x = 32. An
		// isRead of 1 means read, and any other value is treated as unread.
		float readW = imgRead.getContentSize().width / BO1Blog.image_blog16_icon_count;
		if (isRead == 1) {
			imgRead.setTextureRect(CGRect.make(BO1Blog.READ_MSG_ICON_16*readW,0,readW, imgRead.getContentSize().height));
		} else {
			if (fromAdmin) {
				imgRead.setTextureRect(CGRect.make(BO1Blog.UNREAD_ADMIN_MSG_ICON_16*readW,0,readW, + imgRead.getContentSize().height));
			} else {
				imgRead.setTextureRect(CGRect.make(BO1Blog.UNREAD_MSG_ICON_16*readW, 0,readW, imgRead.getContentSize().height));
			}
		}
		imgRead.setAnchorPoint(CGPoint.ccp(0,0));
		imgRead.setPosition(CGPoint.ccp((getContentSize().width) * ContextB1.hdPosition - (imgRead.getContentSize().width)*ContextB1.hdPosition - 5,
				(getContentSize().height) * ContextB1.hdPosition - (imgRead.getContentSize().height)*ContextB1.hdPosition - 4));
		addChild(imgRead);

		// The read icon and this button are both placed in the top-right corner, and the button
		// stays hidden until edit mode is on.
		btRemove = new CButton("edit_content.png", 0,2);
		// Because the button does not swallow touches, they still reach the list beneath it.
		btRemove.setTouchSwallow(false);
		btRemove.setClickTarget(this,"onRemoveBntClicked");
		btRemove.setTitle("Xóa");
		btRemove.setAnchorPoint(CGPoint.ccp(0,0));
		btRemove.setPosition(CGPoint.ccp(
				(getContentSize().width) * ContextB1.hdPosition - (btRemove.getContentSize().width)*ContextB1.hdPosition - 5,
				(getContentSize().height) * ContextB1.hdPosition - (btRemove.getContentSize().height)*ContextB1.hdPosition - 5));
		btRemove.setVisible(false);
		addChild(btRemove);

		topBg.setPosition(CGPoint.ccp(0, (getContentSize().height) * ContextB1.hdPosition - (topBg.getContentSize().height)*ContextB1.hdPosition));
		middleBg.setScaleY((getContentSize().height - ContextB1.hdScale * 20) / middleBg.getContentSize().height);
		middleBg.setPosition(CGPoint.ccp(0, 10));
		bottomBg.setPosition(CGPoint.ccp(0, 0));
	}

	public int getId() {
		return node_id;
	}

	public int getAuthor_id() {
		return author_id;
	}

	public String getAuthor_name() {
		return author_name;
	}

	public String getSubjectText() {
		return subjectText;
	}

	public void onBeginSelect() {
		super.onBeginSelect();
		topBg.setColor(ccColor3B.ccc3(255, 255, 0));
		middleBg.setColor(ccColor3B.ccc3(255, 255, 0));
		bottomBg.setColor(ccColor3B.ccc3(255, 255, 0));
	}

	public void onEndSelect() {
		super.onEndSelect();
		topBg.setColor(ccColor3B.ccc3(255, 255, 255));
		middleBg.setColor(ccColor3B.ccc3(255, 255, 255));
		bottomBg.setColor(ccColor3B.ccc3(255, 255, 255));
	}

	public void resetState() {
		super.resetState();
		topBg.setColor(ccColor3B.ccc3(255, 255, 255));
		middleBg.setColor(ccColor3B.ccc3(255, 255, 255));
		bottomBg.setColor(ccColor3B.ccc3(255, 255, 255));
	}

	public void onRemoveBntClicked(Object sender) {
		// Only the code 26, the prompt and null are passed; nothing here identifies this row.
		ContextB1.showCNotifyMessage(26, "Bạn có đồng ý xóa tin nhắn?",null);
	}

	public void changeEditState(boolean _editState) {
		btRemove.setVisible(_editState);
	}

	public void onAppear() {
		// The avatar is fetched only once; -1 means no avatar, and a null cache result is retried
		// on the next onAppear.
		if (author_photo_node_id != -1 && author_image == null) {
			author_image = BO1Cache.getInstance().findCPhoto(author_photo_node_id, (byte) 1);
			if (author_image != null) {
				author_image.setAnchorPoint(CGPoint.ccp(0,0));
				author_image.setPosition(
						CGPoint.ccp(3,(getContentSize().height) * ContextB1.hdPosition - author_image.getContentSize().height * ContextB1.hdPosition - 4));
				this.addChild(author_image);
			}
		}
	}

	public byte getIsRead() {
		return isRead;
	}

	public void setIsRead(byte _isRead) {
		isRead = _isRead;
		
		// readW here is the sprite's current content width rather than the strip width divided by
		// the icon count, so the frame offset depends on that width being one frame wide after the
		// constructor's setTextureRect.
		float readW = imgRead.getContentSize().width;
		if (isRead == 1) {
			imgRead.setTextureRect(CGRect.make(BO1Blog.READ_MSG_ICON_16*readW,0,readW, imgRead.getContentSize().height));
		} else {
			if (fromAdmin) {
				imgRead.setTextureRect(CGRect.make(BO1Blog.UNREAD_ADMIN_MSG_ICON_16*readW,0,readW, + imgRead.getContentSize().height));
			} else {
				imgRead.setTextureRect(CGRect.make(BO1Blog.UNREAD_MSG_ICON_16*readW, 0,readW, imgRead.getContentSize().height));
			}
		}
	}
}

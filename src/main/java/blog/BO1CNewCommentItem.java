/*
 * Builds the list row used to write a new comment: a text area beside the avatar column, a post
 * button below it and a three-slice background, with the author's avatar loaded from BO1Cache on
 * onAppear. Pressing the button passes this row to BO1CommentScreen.createNewComment, and the row
 * exposes its text area through getTextarea. The background slices are local to the constructor,
 * so this row has no selection tint.
 */
package blog;

import big.game.group.ContextB1;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

import ui.CButton;
import ui.CListViewItem;
import ui.CTextArea;

public class BO1CNewCommentItem extends CListViewItem {

	private CCSprite author_image = null;

	private int _id;
	private int author_photo_node_id;
	private CTextArea textarea;

	public BO1CNewCommentItem(int __id, int _author_photo_node_id) {
		_id = __id;
		author_photo_node_id = _author_photo_node_id;

		// The top and bottom slices are 10*hdScale rows each, and the middle slice takes the rest
		// and is stretched later to fill the row.
		CCSprite topBg, middleBg, bottomBg;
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

		textarea = new CTextArea("ArialMT", 360);
		textarea.setAnchorPoint(CGPoint.ccp(0, 0));
		textarea.setEmoParse(true);
		textarea.setAnchorPoint(CGPoint.ccp(0, 0));
		addChild(textarea);

		CButton btPost = new CButton("button_group.png",1);
		btPost.setTitle("Bình luận");
		btPost.setClickTarget(this,"onBtPostCliked");

		btPost.setAnchorPoint(CGPoint.ccp(0,0));
		addChild(btPost);

		// The height is the text area plus the button plus 13*hdScale, with a floor of
		// avatarWidth*hdScale plus 7*hdScale so the avatar fits.
		float iHeight = textarea.getContentSize().height + btPost.getContentSize().height + ContextB1.hdScale * 13;
		if (iHeight < BO1Blog.avatarWidth * ContextB1.hdScale + ContextB1.hdScale * 7)
			iHeight = BO1Blog.avatarWidth * ContextB1.hdScale + ContextB1.hdScale * 7;
		setContentSize(CGSize.make(topBg.getContentSize().width,iHeight));

		textarea.setPosition(CGPoint.ccp(BO1Blog.avatarWidth + 10,
				(getContentSize().height) * ContextB1.hdPosition - (textarea.getContentSize().height)*ContextB1.hdPosition - 5));
		// The button's right edge lines up with the text area's right edge, and the button sits 3
		// above the row bottom.
		btPost.setPosition(CGPoint.ccp(textarea.getPosition().x + (textarea.getContentSize().width)*ContextB1.hdPosition - (btPost.getContentSize().width)*ContextB1.hdPosition, 
				3));

		topBg.setPosition(CGPoint.ccp(0, (getContentSize().height) * ContextB1.hdPosition - (topBg.getContentSize().height)*ContextB1.hdPosition));
		middleBg.setScaleY((getContentSize().height - ContextB1.hdScale * 20) / middleBg.getContentSize().height);
		middleBg.setPosition(CGPoint.ccp(0, 10));
		bottomBg.setPosition(CGPoint.ccp(0, 0));
	}

	public int getId() {
		return _id;
	}

	public CTextArea getTextarea() {
		return textarea;
	}

	public void setAuthor_image(CCSprite _author_image) {
		// A non-null sprite set here stops onAppear from loading the avatar, and this method does
		// not add the sprite to the node.
		author_image = _author_image;
	}

	public void onAppear() {
		// A value of -1 means no avatar; a null cache result leaves author_image null, so the
		// lookup repeats on a later onAppear.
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

	public void onBtPostCliked(Object sender) {
		// The whole row is passed, so the screen receives the item whose getTextarea holds the
		// typed text and whose getId gives its id.
		BO1CommentScreen.getInstance().createNewComment(this);
	}
}

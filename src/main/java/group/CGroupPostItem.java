/*
 * Builds one post row for a list view whose height follows its content. The constructor stores the
 * post fields and adds like and comment icons only for counts above zero. It then lays out the
 * text and author name, sets the height to the larger of the text column and the icon column, and
 * repositions everything against that height. onAppear adds the author photo lazily, and the
 * selection callbacks tint or restore the three background slices.
 */
package group;

import big.game.group.ContextB1;

import blog.BO1Blog;
import blog.BO1Cache;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

import ui.CListViewItem;
import ui.CMultiLineLabel;

public class CGroupPostItem extends CListViewItem {
	public short like_count = 0;
	/**
	 * Null until onAppear or setAuthor_image supplies a sprite; a non-null value stops onAppear
	 * from looking one up.
	 */
	private CCSprite author_image;
	public String like_count_str = "";
	private String comment_count_str = "";
	public int node_id;
	public int author_id;
	public String author_name;
	/**
	 * A value of -1 makes onAppear skip the photo lookup.
	 */
	private int author_photo_node_id;
	private short comment_count;
	private String created;

	private CCSprite topBg;
	private CCSprite middleBg;
	private CCSprite bottomBg;

	private CMultiLineLabel text;

	public CGroupPostItem(int _node_id, int _author_id, String _author_name,
			String _text, short _comment_count, short _like_count,
			int _author_photo_node_id, String _created) {
		node_id = _node_id;
		author_id = _author_id;
		author_name = _author_name;
		author_photo_node_id = _author_photo_node_id;
		comment_count = _comment_count;
		comment_count_str = "" + _comment_count;
		like_count = _like_count;
		like_count_str = "" + _like_count;
		created = _created;
		// Same three-slice background as the group row: fixed 10*hdScale top and bottom strips,
		// and a middle strip stretched in Y once the height is known.
		this.topBg = CCSprite.sprite("bg_item_news.png");
		this.topBg.setTextureRect(CGRect.make(0, 0,
				this.topBg.getContentSize().width, ContextB1.hdScale * 10));
		this.topBg.setAnchorPoint(CGPoint.ccp(0, 0));
		this.middleBg = CCSprite.sprite("bg_item_news.png");
		this.middleBg.setTextureRect(CGRect.make(0, 10 * ContextB1.hdScale,
				this.middleBg.getContentSize().width, this.middleBg
						.getContentSize().height - 20 * ContextB1.hdScale));
		this.middleBg.setAnchorPoint(CGPoint.ccp(0, 0));
		this.bottomBg = CCSprite.sprite("bg_item_news.png");
		this.bottomBg.setTextureRect(CGRect.make(0, this.bottomBg
				.getContentSize().height - 10 * ContextB1.hdScale, this.bottomBg
				.getContentSize().width, 10 * ContextB1.hdScale));
		this.bottomBg.setAnchorPoint(CGPoint.ccp(0, 0));
		this.addChild(topBg);
		this.addChild(middleBg);
		this.addChild(bottomBg);
		// y_icon measures the left column's height from the top: the avatar band plus 7, growing
		// by each icon's height plus 2*hdScale.
		float y_icon = (BO1Blog.avatarWidth + 7) * ContextB1.hdScale;
		CCSprite likeS = null;
		CCLabel lb_like = null;
		CCSprite commentS = null;
		CCLabel lb_comment = null;
		// Icons and labels are created here but positioned only after the height is set. Zero
		// counts leave them null, which the later null checks depend on.
		if (like_count > 0) {
			likeS = CCSprite.sprite("image_blog16.png");
			// The sheet is split into image_blog16_icon_count equal columns, and LIKE_ICON_16
			// picks one; for example, a 64-wide sheet with 4 columns and index 2 gives x = 32,
			// width 16.
			likeS.setTextureRect(CGRect.make(
					BO1Blog.LIKE_ICON_16 * likeS.getContentSize().width
							/ BO1Blog.image_blog16_icon_count, 0, likeS
							.getContentSize().width
							/ BO1Blog.image_blog16_icon_count, likeS
							.getContentSize().height));
			likeS.setAnchorPoint(CGPoint.ccp(0, 0));
			this.addChild(likeS);
			lb_like = CCLabel.makeLabel("" + _like_count, "ArialMT", 14);
			lb_like.setAnchorPoint(CGPoint.ccp(0, 0));
			this.addChild(lb_like);
			y_icon += (likeS.getContentSize().height + 2 * ContextB1.hdScale);
		}

		if (comment_count > 0) {
			commentS = CCSprite.sprite("image_blog16.png");
			commentS.setTextureRect(CGRect
					.make(BO1Blog.COMMENT_ICON_16
							* commentS.getContentSize().width
							/ BO1Blog.image_blog16_icon_count, 0, commentS
							.getContentSize().width
							/ BO1Blog.image_blog16_icon_count, commentS
							.getContentSize().height));
			commentS.setAnchorPoint(CGPoint.ccp(0, 0));
			this.addChild(commentS);
			lb_comment = CCLabel.makeLabel("" + _comment_count, "ArialMT", 14);
			lb_comment.setAnchorPoint(CGPoint.ccp(0, 0));
			this.addChild(lb_comment);
			y_icon += (commentS.getContentSize().height + 2 * ContextB1.hdScale);
		}

		// Anchored at its right edge, so the date ends 5 in from the row's right side, 3 above the
		// bottom.
		CCLabel lbCreated = CCLabel.makeLabel(created, "ArialMT", 13);
		lbCreated.setColor(ccColor3B.ccc3(255, 255, 0));
		lbCreated.setAnchorPoint(CGPoint.ccp(1, 0));
		lbCreated.setPosition(CGPoint.ccp((this.topBg.getContentSize().width)
				* ContextB1.hdPosition - 5, 3));
		this.addChild(lbCreated);
		float feedtext_Width = this.topBg.getContentSize().width
				- BO1Blog.avatarWidth * ContextB1.hdScale;
		this.text = new CMultiLineLabel("ArialMT",
				ccColor3B.ccc3(255, 255, 255), 14, feedtext_Width, 1000, 20);
		this.text.setEmoParse(true);
		this.text.setText(_text);
		this.text.setMargin(0, 0);
		this.text.setAnchorPoint(CGPoint.ccp(0, 0));

		// offY sums the text column: an 18*hdScale bottom gap, the text height, then the author
		// label and 5*hdScale. For example, with hdScale 1, text 60 and label 16, offY is 99.
		float offY = 18 * ContextB1.hdScale;
		// Provisional position only; the text moves again under the author name once the height is
		// known.
		this.text.setPosition(CGPoint.ccp(BO1Blog.avatarWidth + 4,
				offY * ContextB1.hdPosition));
		this.addChild(this.text);
		offY += this.text.getContentSize().height;
		CCLabel lbAuthor = CCLabel.makeLabel(author_name, "Arial-BoldMT", 14);
		lbAuthor.setColor(ccColor3B.ccc3(255, 255, 0));
		lbAuthor.setAnchorPoint(CGPoint.ccp(0, 0));
		this.addChild(lbAuthor);
		offY += lbAuthor.getContentSize().height + 5 * ContextB1.hdScale;

		// Height is the taller of the two columns, so a short post still has room for the avatar
		// and icons.
		if (offY < y_icon) {
			offY = y_icon;
		}

		this.setContentSize(CGSize.make(this.topBg.getContentSize().width,
				offY));
		// The author name goes 5 below the top edge and 2 right of the text, and the text then
		// hangs 2 below it.
		lbAuthor.setPosition(CGPoint.ccp(
				this.text.getPosition().x + 2,
				this.getContentSize().height
						* ContextB1.hdPosition
						- lbAuthor.getContentSize().height
						* ContextB1.hdPosition - 5));
		this.text.setPosition(CGPoint.ccp(this.text.getPosition().x,
				lbAuthor.getPosition().y
						- this.text.getContentSize().height
						* ContextB1.hdPosition - 2));

		// like_icon
		y_icon = (BO1Blog.avatarWidth + 5) * ContextB1.hdScale;
		// y_icon restarts at (avatarWidth + 5)*hdScale, and each placed icon moves it down by its
		// height plus 3*hdScale. The comment icon therefore sits below the like icon, or in the
		// like slot when there are no likes.
		if (likeS != null) {
			likeS.setPosition(CGPoint.ccp(4,
					this.getContentSize().height * ContextB1.hdPosition
							- ContextB1.hdPosition * y_icon
							- likeS.getContentSize().height
							* ContextB1.hdPosition));
			lb_like.setPosition(CGPoint.ccp(
					likeS.getPosition().x + likeS.getContentSize().width
							* ContextB1.hdPosition + 2,
					likeS.getPosition().y - 1));
			y_icon += (likeS.getContentSize().height + 3 * ContextB1.hdScale);

		}
		if (commentS != null) {
			commentS.setPosition(CGPoint.ccp(4,
					this.getContentSize().height * ContextB1.hdPosition
							- ContextB1.hdPosition * y_icon
							- commentS.getContentSize().height
							* ContextB1.hdPosition));
			lb_comment.setPosition(CGPoint.ccp(
					commentS.getPosition().x + commentS.getContentSize().width
							* ContextB1.hdPosition + 2,
					commentS.getPosition().y - 1));

		}

		// Slices are placed last, after the height is final. The middle scale is (height -
		// 20*hdScale) / middle texture height.
		this.topBg.setPosition(CGPoint.ccp(0, this.getContentSize().height
				* ContextB1.hdPosition - this.topBg.getContentSize().height
				* ContextB1.hdPosition));
		this.middleBg.setScaleY((this.getContentSize().height - 20
				* ContextB1.hdScale)
				/ this.middleBg.getContentSize().height);
		this.middleBg.setPosition(CGPoint.ccp(0, 10));
		this.bottomBg.setPosition(CGPoint.ccp(0, 0));

	}

	public int getId() {
		return this.node_id;
	}

	/**
	 * Stores the sprite without adding it as a child. A non-null value makes onAppear skip both
	 * its lookup and its addChild.
	 */
	public void setAuthor_image(CCSprite _author_image) {
		this.author_image = _author_image;
	}

	/**
	 * Only the stored count and its string change; the comment label drawn by the constructor
	 * keeps its old text.
	 */
	public void setComment_count(short _comment_count) {
		this.comment_count = _comment_count;
		comment_count_str = "" + _comment_count;
	}

	public short getComment_count() {
		return this.comment_count;
	}

	/**
	 * Yellow tint while pressed; onEndSelect and resetState set white back.
	 */
	public void onBeginSelect() {
		super.onBeginSelect();
		this.topBg.setColor(ccColor3B.ccc3(255, 255, 0));
		this.middleBg.setColor(ccColor3B.ccc3(255, 255, 0));
		this.bottomBg.setColor(ccColor3B.ccc3(255, 255, 0));
	}

	;

	public void onEndSelect() {
		super.onEndSelect();
		this.topBg.setColor(ccColor3B.ccc3(255, 255, 255));
		this.middleBg.setColor(ccColor3B.ccc3(255, 255, 255));
		this.bottomBg.setColor(ccColor3B.ccc3(255, 255, 255));
	}

	;

	public void resetState() {
		super.resetState();
		this.topBg.setColor(ccColor3B.ccc3(255, 255, 255));
		this.middleBg.setColor(ccColor3B.ccc3(255, 255, 255));
		this.bottomBg.setColor(ccColor3B.ccc3(255, 255, 255));

	}

	;

	/**
	 * Retries the cache lookup on each appearance until a sprite comes back, then pins it 3 from
	 * the left and 4 below the top edge.
	 */
	public void onAppear() {
		if ((this.author_photo_node_id != -1) && (this.author_image == null)) {

			this.author_image = BO1Cache.getInstance().findCPhoto(
					this.author_photo_node_id, (byte) 1);
			if (this.author_image != null) {
				this.author_image.setAnchorPoint(CGPoint.ccp(0, 0));
				this.author_image.setPosition(CGPoint.ccp(3, this
						.getContentSize().height
						* ContextB1.hdPosition
						- this.author_image.getContentSize().height
						* ContextB1.hdPosition - 4));
				this.addChild(author_image);
			}

		}
	}

}

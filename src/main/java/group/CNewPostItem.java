/*
 * A list row for composing a new group post, made of a caption, a text area with emoticon parsing,
 * and a send button. It uses the same three-slice stretchable background as the member rows, but
 * its height comes from the text area plus the caption. The author's photo is loaded lazily in
 * onAppear. Pressing the button hands off to GroupPostScreen.sendNewPostReq, and getTextarea
 * exposes the input field.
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

import ui.CButton;
import ui.CListViewItem;
import ui.CTextArea;

public class CNewPostItem extends CListViewItem {
	/**
	 * Stays null until onAppear finds the photo in the cache or setAuthor_image sets it. A
	 * non-null value stops onAppear from loading the photo again.
	 */
	private CCSprite		author_image = null;
	private int 			_id;
	private int				author_photo_node_id;
	private CTextArea 		textarea ;
	public CNewPostItem(int __id,int _author_photo_node_id){
		this._id = __id;
		this.author_photo_node_id = _author_photo_node_id;
		
		
		CCSprite topBg = CCSprite.sprite("bg_item_news.png");
		topBg.setTextureRect(CGRect.make(0, 0, topBg.getContentSize().width, 10*ContextB1.hdScale));
		topBg.setAnchorPoint(CGPoint.ccp(0, 0));
		
		CCSprite middleBg = CCSprite.sprite("bg_item_news.png");
		middleBg.setTextureRect(CGRect.make(0, 10*ContextB1.hdScale,middleBg.getContentSize().width,middleBg.getContentSize().height-20*ContextB1.hdScale));
		middleBg.setAnchorPoint(CGPoint.ccp(0, 0));
		
		CCSprite bottomBg = CCSprite.sprite("bg_item_news.png");
		bottomBg.setTextureRect(CGRect.make(0, bottomBg.getContentSize().height-10*ContextB1.hdScale, bottomBg.getContentSize().width, 10*ContextB1.hdScale));
		bottomBg.setAnchorPoint(CGPoint.ccp(0, 0));
		
		addChild(topBg);
		addChild(middleBg);
		addChild(bottomBg);
		
		
		CCLabel lbPost = CCLabel.makeLabel("Nội dung đăng", "ArialMT", 14);
		lbPost.setColor(ccColor3B.ccc3(255, 255, 255));
		lbPost.setAnchorPoint(CGPoint.ccp(0, 0));		
		addChild(lbPost);
		
		
		textarea = new CTextArea("ArialMT", 300);
		textarea.setAnchorPoint(CGPoint.ccp(0, 0));
		textarea.setEmoParse(true);
		// Overrides the width of the text area with a scaled 300 while keeping the height it
		// computed itself. The row height and the button position are both derived from these
		// dimensions.
		textarea.setContentSize(300*ContextB1.hdScale, textarea.getContentSize().height);
		addChild(textarea);
		
		CButton btPost = new CButton("button_group.png",1);
		btPost.setTitle("Gửi");
		// The button refers to its handler by the method name string, so renaming onBtPostCliked
		// breaks the click without any compile error.
		btPost.setClickTarget(this, "onBtPostCliked");
		btPost.setAnchorPoint(CGPoint.ccp(0, 0));
		addChild(btPost);
		
		// The height covers the text area, the caption above it and 12 scaled units of padding, so
		// the row grows with the text area's height.
		setContentSize(CGSize.make(topBg.getContentSize().width, textarea.getContentSize().height+lbPost.getContentSize().height+12*ContextB1.hdScale));
		
		
		textarea.setPosition(CGPoint.ccp(BO1Blog.avatarWidth+5, 5));
		// The caption sits 3 units above the top of the text area, and the text area is indented
		// past the avatar column.
		lbPost.setPosition(CGPoint.ccp(textarea.getPosition().x,textarea.getPosition().y+textarea.getContentSize().height*ContextB1.hdPosition+3));
		// The button sits 8 units to the right of the text area's right edge, near the bottom of
		// the row.
		btPost.setPosition(CGPoint.ccp(textarea.getPosition().x+textarea.getContentSize().width*ContextB1.hdPosition+8, 1));

		
		topBg.setPosition(CGPoint.ccp(0, getContentSize().height*ContextB1.hdPosition-topBg.getContentSize().height*ContextB1.hdPosition));
		// Stretches the middle slice to fill the space between the top and bottom strips, just as
		// in the member rows.
		middleBg.setScaleY( (getContentSize().height-20*ContextB1.hdScale)/middleBg.getContentSize().height);
		middleBg.setPosition(CGPoint.ccp(0, 10));
		bottomBg.setPosition(CGPoint.ccp(0, 0));

	}
	public int getId(){
		return  this._id;
	}
	public CTextArea getTextarea(){
		return this.textarea;
	}
	public CCSprite getAuthor_image() {
		return author_image;
	}
	public void setAuthor_image(CCSprite _author_image) {
		this.author_image = _author_image;
	}
	
	@Override
	public void onAppear(){
		// An id of -1 means there is no author photo. A cache miss leaves the field null, so the
		// lookup is tried again on the next appearance.
		if (author_photo_node_id != -1 && author_image==null){
			this.author_image = BO1Cache.getInstance().findCPhoto(author_photo_node_id,(byte) 1);
			if (this.author_image != null){
				this.author_image.setAnchorPoint(CGPoint.ccp(0, 0));
				this.author_image.setPosition(CGPoint.ccp(3,getContentSize().height*ContextB1.hdPosition-author_image.getContentSize().height*ContextB1.hdPosition-4));
				addChild(this.author_image);
			}
		}
	}
	
	public void onBtPostCliked(Object sender){
		GroupPostScreen.getInstance().sendNewPostReq();
	}
}

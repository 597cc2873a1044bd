/*
 * Builds one list row for a comment, with a three-part background, the author's name in yellow,
 * the comment text with emoticon parsing, and a like icon with its count when the like count is
 * above zero. The constructor first creates every child. It then measures the left column (avatar
 * area plus the optional like icon) and the right column (name plus text), and takes the taller
 * one as the row height. Children are positioned only after that, because each y position is
 * measured down from the top of that height. Selection tints the background yellow and restores
 * it, and onAppear attaches the author's photo from the shared cache once the cache can supply it.
 */
package blog;

import big.game.group.ContextB1;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

import ui.CListViewItem;
import ui.CMultiLineLabel;

public class BO1CCommentItem extends CListViewItem {
	private CCSprite author_image =null;
	private int like_count = 0;
	private String like_count_str=" ";
	public int node_id;
	public int author_id;
	private String author_name;
	private int author_photo_node_id;
	private byte relationship;
	private CCSprite topBg;
	private CCSprite middleBg;
	private CCSprite bottomBg;
	public CMultiLineLabel commentText;
	
	public BO1CCommentItem(int _node_id, int _author_id, String _author_name, String _text,int _like_count,int _author_photo_node_id,byte _relationship)
	{
		node_id = _node_id;
		author_id = _author_id;
		author_name = _author_name;
		author_photo_node_id = _author_photo_node_id;
		like_count=_like_count;
		like_count_str = ""+_like_count;
		relationship = _relationship;
		
		// background split into top edge, stretchable middle and bottom edge
		topBg = CCSprite.sprite("bg_item_news.png");
		// The top slice takes the first 10 scaled pixels of the texture, so the edge keeps its
		// size whatever the row height.
		topBg.setTextureRect(CGRect.make(0,0,topBg.getContentSize().width,10 * ContextB1.hdScale));
		topBg.setAnchorPoint(CGPoint.ccp(0,0));
		
		middleBg = CCSprite.sprite("bg_item_news.png");
		// The middle slice is the texture between the two 10-pixel edges; it is stretched later
		// with setScaleY to fill the row.
		middleBg.setTextureRect(CGRect.make(0,10 * ContextB1.hdScale,middleBg.getContentSize().width,middleBg.getContentSize().height - 20 * ContextB1.hdScale));
		middleBg.setAnchorPoint(CGPoint.ccp(0,0));

		bottomBg = CCSprite.sprite("bg_item_news.png");
		// The bottom slice starts 10 scaled pixels above the texture's bottom and is 10 pixels
		// tall.
		bottomBg.setTextureRect(CGRect.make(0,bottomBg.getContentSize().height - 10 * ContextB1.hdScale,bottomBg.getContentSize().width,10 * ContextB1.hdScale));
		bottomBg.setAnchorPoint(CGPoint.ccp(0,0));
		
		
		addChild(topBg);
		addChild(middleBg);
		addChild(bottomBg);
		
		
		
		// Text wraps at the background width minus the avatar width and an 8-pixel gap, both
		// scaled by hdScale.
		commentText = new CMultiLineLabel("ArialMT", ccColor3B.ccc3(255, 255, 255),14,topBg.getContentSize().width - BO1Blog.avatarWidth * ContextB1.hdScale - ContextB1.hdScale*8,1000,20);
		commentText.setEmoParse(true);
		commentText.setText(_text);
		commentText.setMargin(0, 0);
		addChild(commentText);

        // The left column starts as the avatar width plus 7 scaled pixels, used as the height of
        // the avatar area.
        float leftHeight = (BO1Blog.avatarWidth+7) * ContextB1.hdScale;
		float rightHeight = 0;
		CCLabel lbLike = null;	
		CCSprite likeS = null;
		// The icon and its label are created only for a positive count; otherwise both stay null,
		// and the positioning step checks for that.
		if (like_count>0){
			likeS = CCSprite.sprite("image_blog16.png");
			// image_blog16.png is a strip of equal-width icons, and the rect picks cell
			// LIKE_ICON_16. For example, a 160-wide strip of 10 icons with index 2 gives x = 32
			// and width 16.
			likeS.setTextureRect(CGRect.make(BO1Blog.LIKE_ICON_16*likeS.getContentSize().width/BO1Blog.image_blog16_icon_count,0,likeS.getContentSize().width/BO1Blog.image_blog16_icon_count,likeS.getContentSize().height));
			likeS.setAnchorPoint(CGPoint.ccp(0,0));
			addChild(likeS);
			
			lbLike = CCLabel.makeLabel(""+_like_count,"ArialMT",14);
			lbLike.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
			lbLike.setColor(ccColor3B.ccc3(255,255,255));
			addChild(lbLike);
			leftHeight += likeS.getContentSize().height + 2 * ContextB1.hdScale;
		}
		

		CCLabel lbAuthor = CCLabel.makeLabel(author_name,"Arial-BoldMT", 14);
		lbAuthor.setColor(ccColor3B.ccc3(255,255,0));
		lbAuthor.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
		addChild(lbAuthor);

		// The right column is the name height plus 3, then the text height plus 3, with the gaps
		// scaled.
		rightHeight += lbAuthor.getContentSize().height + 3 * ContextB1.hdScale;
		
		rightHeight += commentText.getContentSize().height + 3 * ContextB1.hdScale;
		
		// The row height is the taller column. For example, left 57 and right 80 gives 80.
		float iHeight = leftHeight;
		if (iHeight < rightHeight )
			iHeight= rightHeight;
		
		// This must come before the positioning below, because every y is computed down from
		// getContentSize().height.
		setContentSize(CGSize.make(topBg.getContentSize().width, iHeight));
		if (likeS!=null){
			// The icon sits below the avatar area, at the top minus avatarWidth, minus 6, minus
			// the icon height, with hdPosition converting sizes to position units.
			likeS.setPosition(CGPoint.ccp(3,getContentSize().height*ContextB1.hdPosition - BO1Blog.avatarWidth - 6 - likeS.getContentSize().height*ContextB1.hdPosition));
			// The count label sits 2 units right of the icon and 1 unit lower.
			lbLike.setPosition(CGPoint.ccp(likeS.getPosition().x + likeS.getContentSize().width*ContextB1.hdPosition +2, likeS.getPosition().y - 1));
		}
		// The name goes to the right of the avatar, 4 units below the top edge.
		lbAuthor.setPosition(CGPoint.ccp(BO1Blog.avatarWidth + 6, getContentSize().height*ContextB1.hdPosition - lbAuthor.getContentSize().height*ContextB1.hdPosition - 4));
		
		// The text hangs 2 units below the name and starts 2 units further left.
		commentText.setPosition(CGPoint.ccp(lbAuthor.getPosition().x  - 2, lbAuthor.getPosition().y - commentText.getContentSize().height*ContextB1.hdPosition - 2));
		
		
		topBg.setPosition(CGPoint.ccp(0, getContentSize().height * ContextB1.hdPosition- topBg.getContentSize().height*ContextB1.hdPosition));

		// The middle slice stretches to the row height minus the two 10-pixel edges. For example,
		// a row of 80 with a 40-pixel middle texture at hdScale 1 gives (80 - 20) / 40 = 1.5.
		middleBg.setScaleY((getContentSize().height - 20 * ContextB1.hdScale) / middleBg.getContentSize().height);
		// The middle slice starts at y 10, directly on top of the bottom slice.
		middleBg.setPosition(CGPoint.ccp(0,10));

		bottomBg.setPosition(CGPoint.ccp(0,0));

	}
	
	public int getId(){
		return node_id;
	}
	
	public void setAuthor_image(CCSprite _author_image){
		author_image = _author_image;
	}
	
	public byte getRelationship(){
		return relationship;
	}
	 
	/**
	 * Yellow is multiplied into all three slices; onEndSelect and resetState set them back to
	 * white, which shows the texture untinted.
	 */
	public void onBeginSelect(){
		super.onBeginSelect();
		topBg.setColor(ccColor3B.ccc3(255,255,0));
		middleBg.setColor(ccColor3B.ccc3(255,255,0));
		bottomBg.setColor(ccColor3B.ccc3(255,255,0));
	}
	public void onEndSelect(){
		super.onEndSelect();
		topBg.setColor(ccColor3B.ccc3(255,255,255));
		middleBg.setColor(ccColor3B.ccc3(255,255,255));
		bottomBg.setColor(ccColor3B.ccc3(255,255,255));
	}
	

	/**
	 * Only the background tint is reset here.
	 */
	public void resetState(){
		topBg.setColor(ccColor3B.ccc3(255,255,255));
		middleBg.setColor(ccColor3B.ccc3(255,255,255));
		bottomBg.setColor(ccColor3B.ccc3(255,255,255));
		
	} 
	 
	public void onAppear() {
		// A photo id of -1 means no photo. The lookup repeats on each appearance until the cache
		// returns a sprite, and it is skipped once author_image is set, either here or through
		// setAuthor_image.
		if(author_photo_node_id != -1 && author_image == null){
			author_image = BO1Cache.getInstance().findCPhoto(author_photo_node_id, (byte)1);
			if (author_image!=null){
				author_image.setAnchorPoint(CGPoint.ccp(0, 0));
				// The photo is pinned to the top-left, 3 units from the left and 4 below the top.
				author_image.setPosition(CGPoint.ccp(3, getContentSize().height * ContextB1.hdPosition - author_image.getContentSize().height*ContextB1.hdPosition - 4));
				addChild(author_image);	
			}
		}		
	}
	
}

/*
 * Builds one list row for a feed post, with a three-part background, the author's name, wrapped
 * text with emoticon parsing, the creation time in the bottom-right corner, and like and comment
 * icons with counts under the avatar when those counts are positive. The height is summed
 * bottom-up: a bottom strip, space for the post photo if there is one, the text, then the name.
 * That total is raised to the icon column's height when the icon column is taller. The name, text
 * and icons are placed relative to the top edge only after setContentSize. clone rebuilds an equal
 * row from the stored constructor values, and onAppear attaches the author photo and post photo
 * from the shared cache once available.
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

public class BO1CFeedItem extends CListViewItem{
	private CCSprite author_image;
	private CCSprite feed_image;
	public String like_count_str;
	private short comment_count = 0;
	public short like_count = 0;
	public int node_id;
	public int receiver_id;
	public int author_id;
	private String author_name;
	private int author_photo_node_id;
	public int feed_photo_node_id;
	private String created;
	public int album_node_id;
	private byte relationship;
	private String text;
	private CCSprite topBg;
	private CCSprite middleBg;
	private CCSprite bottomBg;
	private CMultiLineLabel feedText;
	
	
	public BO1CFeedItem(int _node_id, int _author_id,int _receiver_id, String _author_name, String _text,int _feed_photo_node_id, short _comment_count, short _like_count, int _author_photo_node_id, String _created, int _album_node_id, byte _relationship){
		
		node_id = _node_id;
		
		receiver_id = _receiver_id;
		author_id = _author_id;
		author_name = _author_name;
		author_photo_node_id = _author_photo_node_id;
		comment_count = _comment_count;
		like_count = _like_count;
		feed_photo_node_id = _feed_photo_node_id;
		created = _created;
		album_node_id = _album_node_id;
		relationship = _relationship;
		// The raw text is kept so clone can pass it to a new row.
		text = _text;
		
		// background split into top edge, stretchable middle and bottom edge
		topBg = CCSprite.sprite("bg_item_news.png");
		topBg.setTextureRect(CGRect.make(0,0,topBg.getContentSize().width,10 * ContextB1.hdScale));
		topBg.setAnchorPoint(CGPoint.ccp(0,0));
		
		middleBg = CCSprite.sprite("bg_item_news.png");
		middleBg.setTextureRect(CGRect.make(0,10 * ContextB1.hdScale,middleBg.getContentSize().width,middleBg.getContentSize().height - 20 * ContextB1.hdScale));
		middleBg.setAnchorPoint(CGPoint.ccp(0,0));

		bottomBg = CCSprite.sprite("bg_item_news.png");
		bottomBg.setTextureRect(CGRect.make(0,bottomBg.getContentSize().height - 10 * ContextB1.hdScale,bottomBg.getContentSize().width,10 * ContextB1.hdScale));
		bottomBg.setAnchorPoint(CGPoint.ccp(0,0));
		
		addChild(topBg);
		addChild(middleBg);
		addChild(bottomBg);
		// y_icon is the left column height: the avatar width plus 7 scaled pixels, growing by each
		// shown icon's height plus 2.
		float y_icon = (BO1Blog.avatarWidth+7) * ContextB1.hdScale;
		CCSprite likeS = null;
		CCLabel lbLike = null;				
		CCSprite commentS = null;
		CCLabel lbComment = null;				
		if (like_count>0){
			likeS = CCSprite.sprite("image_blog16.png");
			// likeW is the width of one cell in the icon strip; the rect selects cell
			// LIKE_ICON_16.
			float likeW = likeS.getContentSize().width/BO1Blog.image_blog16_icon_count;
			likeS.setTextureRect(CGRect.make(BO1Blog.LIKE_ICON_16*likeW,0,likeW,likeS.getContentSize().height));
			likeS.setAnchorPoint(CGPoint.ccp(0,0));
			addChild(likeS);
		    
		    
		    lbLike = CCLabel.makeLabel(""+like_count,"ArialMT", 14);
			lbLike.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
			addChild(lbLike);
			y_icon += likeS.getContentSize().height + 2 * ContextB1.hdScale;
		}
		
		if (comment_count>0){
			commentS = CCSprite.sprite("image_blog16.png");
			// The same strip is used, with cell COMMENT_ICON_16 selected.
			commentS.setTextureRect(CGRect.make(BO1Blog.COMMENT_ICON_16*commentS.getContentSize().width/BO1Blog.image_blog16_icon_count,0,commentS.getContentSize().width/BO1Blog.image_blog16_icon_count,commentS.getContentSize().height));
			commentS.setAnchorPoint(CGPoint.ccp(0,0));
			addChild(commentS);
		    
		    
		    lbComment = CCLabel.makeLabel(""+comment_count,"ArialMT", 14);
			lbComment.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
			addChild(lbComment);
			
			// A zero count adds no height to the icon column.
			y_icon += commentS.getContentSize().height + 2 * ContextB1.hdScale;
		}
		
		CCLabel lbCreated = CCLabel.makeLabel(created,"ArialMT", 13);
		lbCreated.setColor( ccColor3B.ccc3(255,255,0));
		// Anchor (1,0) right-aligns the label, so its right edge sits 5 units in from the row's
		// right edge whatever its length.
		lbCreated.setAnchorPoint(CGPoint.ccp(1,0));
		lbCreated.setPosition(CGPoint.ccp(topBg.getContentSize().width * ContextB1.hdPosition - 5, 3));
		addChild(lbCreated);
		
        float feedtext_Width = topBg.getContentSize().width - BO1Blog.avatarWidth * ContextB1.hdScale;
		feedText = new CMultiLineLabel("ArialMT", ccColor3B.ccc3(255, 255, 255),14,feedtext_Width,1000,20);
		feedText.setEmoParse(true);
		feedText.setText(_text);							
		feedText.setMargin(0, 0);
		feedText.setAnchorPoint(CGPoint.ccp(0,0));
		// offY sums the right column from the bottom, starting with 18 scaled pixels for the
		// timestamp strip.
		float offY = 18 * ContextB1.hdScale;
		// leave room below the text for the feed photo
		if (feed_photo_node_id!=-1){
			// This adds the second entry of the cache's dimension array for type 2 plus a 5-pixel
			// gap. For example, an entry of 100 at hdScale 1 gives offY = 18 + 105 = 123.
			offY += (BO1Cache.getDimensionByType((byte)2)[1] * ContextB1.hdScale + 5 * ContextB1.hdScale);
		}
		// This position is provisional: the x is kept, but the y is replaced once the row height
		// is known.
		feedText.setPosition(CGPoint.ccp(BO1Blog.avatarWidth+4, ContextB1.hdPosition*offY));
		addChild(feedText);

		offY += feedText.getContentSize().height;
		
		CCLabel lbAuthor = CCLabel.makeLabel(author_name,"Arial-BoldMT", 14);
		lbAuthor.setColor(ccColor3B.ccc3(255,255,0));
		lbAuthor.setAnchorPoint(CGPoint.ccp(0,0));
		addChild(lbAuthor);
		offY += lbAuthor.getContentSize().height + 5 * ContextB1.hdScale;
		
		// The icon column wins if it is taller. For example, offY 70 against y_icon 89 gives a
		// height of 89.
		if (offY<y_icon)
			offY = y_icon;
			
		// All the positions below depend on this height.
		setContentSize(CGSize.make(topBg.getContentSize().width, offY));

		// The name goes at the top, 5 units below the edge and 2 units right of the text's x.
		lbAuthor.setPosition(CGPoint.ccp(feedText.getPosition().x + 2,getContentSize().height*ContextB1.hdPosition - lbAuthor.getContentSize().height*ContextB1.hdPosition-5));
		
	    // The text hangs 2 units below the name. The space beneath it was counted into the height
	    // for the photo and timestamp.
	    feedText.setPosition(CGPoint.ccp(feedText.getPosition().x, lbAuthor.getPosition().y - feedText.getContentSize().height*ContextB1.hdPosition - 2));
	    
	    // y_icon is reused as the distance from the top edge to the next icon slot, starting below
	    // the avatar.
	    y_icon = (BO1Blog.avatarWidth + 5) * ContextB1.hdScale;
	    
	    if (likeS!=null){
	    	likeS.setPosition(CGPoint.ccp(4,getContentSize().height*ContextB1.hdPosition - y_icon*ContextB1.hdPosition - likeS.getContentSize().height*ContextB1.hdPosition));
	    	lbLike.setPosition(CGPoint.ccp(likeS.getPosition().x + likeS.getContentSize().width*ContextB1.hdPosition + 2,likeS.getPosition().y - 1));
	    	// This moves past the like icon plus 3 pixels, so the comment icon goes beneath it.
	    	// Without likes, the comment icon takes the first slot.
	    	y_icon += likeS.getContentSize().height + 3 * ContextB1.hdScale;
	    }
	    
	    if (commentS!=null){
	    	commentS.setPosition(CGPoint.ccp(4,getContentSize().height*ContextB1.hdPosition - y_icon*ContextB1.hdPosition - commentS.getContentSize().height*ContextB1.hdPosition));
	    	lbComment.setPosition(CGPoint.ccp(commentS.getPosition().x + commentS.getContentSize().width*ContextB1.hdPosition + 2,commentS.getPosition().y - 1));
	    }
		
				
		topBg.setPosition(CGPoint.ccp(0, getContentSize().height*ContextB1.hdPosition - topBg.getContentSize().height*ContextB1.hdPosition));

		// This uses the same stretch as the other rows: the height minus the two 10-pixel edges,
		// over the middle texture's height.
		middleBg.setScaleY((getContentSize().height - 20 * ContextB1.hdScale) / middleBg.getContentSize().height);
		middleBg.setPosition(CGPoint.ccp(0,10));

		bottomBg.setPosition(CGPoint.ccp(0,0));

	}
	
	
	/**
	 * The clone is built from the stored fields, not by copying children, so it reflects any later
	 * setComment_count.
	 */
	public CListViewItem clone(){
		return new BO1CFeedItem(node_id, author_id, receiver_id, author_name, text, feed_photo_node_id, comment_count, like_count, author_photo_node_id, created, album_node_id, relationship);
	}

	public int getId(){
		return node_id;
	}
	public byte getRelationship(){
		return relationship;
	}
	
	
	/**
	 * This changes only the stored value; the label built by the constructor keeps the old number.
	 */
	public void setComment_count(short _comment_count){
		comment_count = _comment_count;
	}
	
	public short getComment_count(){
		return comment_count;
	}
	
	/**
	 * All three background slices are tinted yellow while selected; onEndSelect and resetState
	 * restore white.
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
	
	

	public void resetState(){
		topBg.setColor(ccColor3B.ccc3(255,255,255));
		middleBg.setColor(ccColor3B.ccc3(255,255,255));
		bottomBg.setColor(ccColor3B.ccc3(255,255,255));
	}
	
	
	public void onAppear() {
		// The lookup repeats on each appearance until the cache returns a sprite; -1 means the
		// author has no photo.
		if(author_photo_node_id != -1 && author_image == null){
			author_image = BO1Cache.getInstance().findCPhoto(author_photo_node_id, (byte)1);
			if (author_image!=null){
				author_image.setAnchorPoint(CGPoint.ccp(0, 0));
				author_image.setPosition(CGPoint.ccp(3, getContentSize().height * ContextB1.hdPosition - author_image.getContentSize().height*ContextB1.hdPosition - 4));
				addChild(author_image);	
			}
		}		
		if (feed_photo_node_id!=-1 && feed_image == null){
			// The post photo is requested as type 2, the same type whose dimensions reserved space
			// in the constructor.
			feed_image = BO1Cache.getInstance().findCPhoto(feed_photo_node_id, (byte)2);
			if (feed_image!=null){
				feed_image.setAnchorPoint(CGPoint.ccp(0, 0));
				// The photo sits in the reserved band, 18 units up and 2 units right of the text's
				// x.
				feed_image.setPosition(CGPoint.ccp(feedText.getPosition().x + 2,18));
				addChild(feed_image);
			}
		}

	
	}
	
}

/*
 * Builds one fixed-height list row for a friend, with a three-part background, the friend's name,
 * and a status icon on the right chosen by status. The height does not depend on content, so
 * setContentSize comes before any child is positioned. Selection tints the background yellow and
 * restores it. onAppear, after the parent's handling, attaches the friend's photo from the shared
 * cache once the cache can supply it.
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

public class BO1CFriendItem extends CListViewItem{
	private CCSprite friend_image = null;
	public int friend_user_id;
	public String friend_name;
	private int photo_node_id;
	private byte relationship;
	public byte status;
	public byte gameId;
	private CCSprite topBg;
	private CCSprite middleBg;
	private CCSprite bottomBg;

	public BO1CFriendItem(int _friend_user_id, String _friend_name, int _photo_node_id,byte _relationship,byte _status, byte _gameId){
		friend_user_id = _friend_user_id;
		friend_name = _friend_name;
		photo_node_id = _photo_node_id;
		relationship = _relationship;
		status = _status;
		gameId = _gameId;
		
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
		

		
		// The height is the avatar width plus 7 scaled pixels. It is set first because the name,
		// icon and background positions are computed from it.
		setContentSize(CGSize.make(topBg.getContentSize().width,BO1Blog.avatarWidth * ContextB1.hdScale + 7 * ContextB1.hdScale));
		
		
		CCLabel lbUserName = CCLabel.makeLabel(_friend_name,"ArialMT", 14);
		lbUserName.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
		// The name sits right of the avatar, 23 units below the top edge.
		lbUserName.setPosition(CGPoint.ccp(BO1Blog.avatarWidth + 4, getContentSize().height*ContextB1.hdPosition - 23));
		addChild(lbUserName);
		
		// states.png holds six status icons side by side
		CCSprite stateS = CCSprite.sprite("states.png");
		// The strip holds six equal cells. status must be 0 to 5 to pick one; for example, a
		// 120-wide strip with status 2 gives width 20 and x 40.
		float stateW = stateS.getContentSize().width/6;
		stateS.setTextureRect(CGRect.make(_status*stateW,0,stateW,stateS.getContentSize().height));
		stateS.setAnchorPoint(CGPoint.ccp(0,0));
		// The icon is right-aligned 3 units from the row's right edge and 15 units up.
		stateS.setPosition(CGPoint.ccp(getContentSize().width*ContextB1.hdPosition - stateS.getContentSize().width*ContextB1.hdPosition - 3,15));
		addChild(stateS);
		
		topBg.setPosition(CGPoint.ccp(0, getContentSize().height*ContextB1.hdPosition - topBg.getContentSize().height*ContextB1.hdPosition));

		// The middle stretches to the height minus both 10-pixel edges. For example, avatarWidth
		// 50 at hdScale 1 gives a height of 57, and the middle covers 37 of it.
		middleBg.setScaleY((getContentSize().height - 20 * ContextB1.hdScale) / middleBg.getContentSize().height);
		middleBg.setPosition(CGPoint.ccp(0,10));

		bottomBg.setPosition(CGPoint.ccp(0,0));


	}
	public int getId(){
		return friend_user_id;
	}
	
	public void setFriend_image(CCSprite _friend_image){
		friend_image = _friend_image;
	}
	
	public byte getRelationship(){
		return relationship;
	}
	 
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
		// The parent's reset runs first, then the tint is cleared.
		super.resetState();
		topBg.setColor(ccColor3B.ccc3(255,255,255));
		middleBg.setColor(ccColor3B.ccc3(255,255,255));
		bottomBg.setColor(ccColor3B.ccc3(255,255,255));
		
	} 

	public void onAppear() {
		super.onAppear();
		// -1 means no photo. The lookup repeats until the cache returns a sprite or
		// setFriend_image has set one.
		if(photo_node_id != -1 && friend_image == null){
			friend_image = BO1Cache.getInstance().findCPhoto(photo_node_id, (byte)1);
			if (friend_image!=null){
				friend_image.setAnchorPoint(CGPoint.ccp(0, 0));
				// The photo is pinned to the top-left, 3 units from the left and 4 below the top.
				friend_image.setPosition(CGPoint.ccp(3, getContentSize().height * ContextB1.hdPosition - friend_image.getContentSize().height*ContextB1.hdPosition - 4));
				addChild(friend_image);		
			}
			
		}		
	}
	
}

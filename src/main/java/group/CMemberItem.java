/*
 * A list row for one group member that shows the member's name, a point total, an online-state
 * icon and, once the row appears, the member's photo. The constructor builds a stretchable
 * background from three slices of one texture, fixes the row height from the avatar size, and then
 * positions every child against that height. The selection callbacks tint the background yellow
 * and reset it to white. setPoint and setIsOnline update the shown values after construction. The
 * photo is looked up lazily in onAppear rather than in the constructor.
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

public class CMemberItem extends CListViewItem {
	/**
	 * Stays null until onAppear finds the photo in the cache or setMember_image assigns one.
	 * onAppear only looks the photo up while this is null, so a photo is added as a child at most
	 * once through that path.
	 */
	private CCSprite			member_image = null;
	public int					member_user_id;
	public String				member_name;
	private int					photo_node_id;
	public byte					status;
	public byte					isOnline;
	public byte					gameId;
	
	private CCSprite			topBg;
	private CCSprite			middleBg;
	private CCSprite			bottomBg;
	private CCLabel				lbPoint;
	private CCSprite			stateS;
	
	public CMemberItem(int _member_user_id,String _member_name,int _photo_node_id,byte _status, int _point,byte _isOnline, byte _gameId){
		this.member_user_id = _member_user_id;
		this.member_name = _member_name;
		this.photo_node_id = _photo_node_id;
		this.status = _status;
		this.isOnline = _isOnline;
		this.gameId = _gameId;
		
		
		// setPoint builds the same "Điểm:" text, so the two formats must be kept in step.
		String str_point = "Điểm:" + _point;

		// The background is three slices of the same texture: a top strip and a bottom strip, each
		// 10*hdScale high, and the middle part between them. Only the middle slice is stretched
		// later, so the rounded edges keep their shape at any row height.
		topBg = CCSprite.sprite("bg_item_news.png");
		topBg.setTextureRect(CGRect.make(0, 0, topBg.getContentSize().width, 10*ContextB1.hdScale));
		topBg.setAnchorPoint(CGPoint.ccp(0, 0));
		
		middleBg = CCSprite.sprite("bg_item_news.png");
		middleBg.setTextureRect(CGRect.make(0, 10*ContextB1.hdScale,middleBg.getContentSize().width,middleBg.getContentSize().height-20*ContextB1.hdScale));
		middleBg.setAnchorPoint(CGPoint.ccp(0, 0));
		
		bottomBg = CCSprite.sprite("bg_item_news.png");
		bottomBg.setTextureRect(CGRect.make(0, bottomBg.getContentSize().height-10*ContextB1.hdScale, bottomBg.getContentSize().width, 10*ContextB1.hdScale));
		bottomBg.setAnchorPoint(CGPoint.ccp(0, 0));
		
		addChild(topBg);
		addChild(middleBg);
		addChild(bottomBg);
		
		// The row height is the scaled avatar width plus 7 scaled units. Every child position
		// below is computed from this height, so it must be set before them.
		setContentSize(CGSize.make(topBg.getContentSize().width, BO1Blog.avatarWidth*ContextB1.hdScale+7*ContextB1.hdScale));
		
		
		CCLabel lbUserName = CCLabel.makeLabel(_member_name, "ArialMT", 14);
		lbUserName.setAnchorPoint(CGPoint.ccp(0, 0));
		// The name sits to the right of the avatar column, with its baseline 23 units below the
		// top edge.
		lbUserName.setPosition(CGPoint.ccp(6+BO1Blog.avatarWidth, getContentSize().height*ContextB1.hdPosition-23));
		addChild(lbUserName);
		
		lbPoint = CCLabel.makeLabel(str_point, "ArialMT", 14);
		lbPoint.setColor(ccColor3B.ccc3(255, 255, 0));
		lbPoint.setAnchorPoint(CGPoint.ccp(0, 0));
		lbPoint.setPosition(CGPoint.ccp(lbUserName.getPosition().x, lbUserName.getPosition().y-20));
		addChild(lbPoint);
		
		stateS = CCSprite.sprite("states.png");
		// states.png holds six state frames side by side
		float stateW = stateS.getContentSize().width/6;
		// The x offset picks one frame per isOnline value. With a 120-pixel sheet, stateW is 20,
		// so isOnline = 2 selects x = 40 to 60.
		stateS.setTextureRect(CGRect.make(_isOnline*stateW, 0, stateW, stateS.getContentSize().height));
		stateS.setAnchorPoint(CGPoint.ccp(0, 0));
		// Right-aligns the icon 3 units in from the row's right edge, 15 units above the bottom.
		stateS.setPosition(CGPoint.ccp(getContentSize().width*ContextB1.hdPosition-stateS.getContentSize().width*ContextB1.hdPosition-3,15));
		addChild(stateS);
		
		topBg.setPosition(CGPoint.ccp(0, getContentSize().height*ContextB1.hdPosition-topBg.getContentSize().height*ContextB1.hdPosition));
		// Stretches the middle slice to fill the height left between the two 10*hdScale strips.
		// With hdScale 1, a 40-pixel middle slice and a 47-pixel row, the scale is (47 - 20) / 40
		// = 0.675.
		middleBg.setScaleY( (getContentSize().height-20*ContextB1.hdScale)/middleBg.getContentSize().height);
		middleBg.setPosition(CGPoint.ccp(0, 10));
		bottomBg.setPosition(CGPoint.ccp(0, 0));
	}
	
	public void setPoint(int _point){
		
		String str_point = "Điểm:" + _point;
		
		// Only the existing label's text changes, so its position and colour stay as set in the
		// constructor.
		lbPoint.setString(str_point);
	}
	
	public int getId(){
		return this.member_user_id;
	}
	public void setMember_image(CCSprite _member_image) {
		this.member_image = _member_image;
	}
	public  void setIsOnline(byte _isOnline){
		this.isOnline = _isOnline;
		
		float stateW = stateS.getContentSize().width;
		stateS.setTextureRect(CGRect.make(_isOnline*stateW, 0, stateW, stateS.getContentSize().height));
	}
	
	
	@Override
	public void onBeginSelect() {
		super.onBeginSelect();
	
		// All three slices are tinted together so that the whole row highlights while it is
		// pressed.
		topBg.setColor(ccColor3B.ccc3(255, 255, 0));
		middleBg.setColor(ccColor3B.ccc3(255, 255, 0));
		bottomBg.setColor(ccColor3B.ccc3(255, 255, 0));
		
	}
	
	@Override
	public void onEndSelect() {
		super.onEndSelect();

		// White is the untinted colour, which returns the background to its normal look.
		// resetState does the same so that a row reused by the list loses any leftover highlight.
		topBg.setColor(ccColor3B.ccc3(255, 255, 255));
		middleBg.setColor(ccColor3B.ccc3(255, 255, 255));
		bottomBg.setColor(ccColor3B.ccc3(255, 255, 255));
	}
	@Override
	public void resetState(){
		super.resetState();
		topBg.setColor(ccColor3B.ccc3(255, 255, 255));
		middleBg.setColor(ccColor3B.ccc3(255, 255, 255));
		bottomBg.setColor(ccColor3B.ccc3(255, 255, 255));
	}
	
	@Override
	public void onAppear() {
		// An id of -1 means there is no photo. If the cache returns null, member_image stays null
		// and the lookup is tried again the next time the row appears.
		if (photo_node_id != -1 && member_image==null){
			this.member_image = BO1Cache.getInstance().findCPhoto(photo_node_id,(byte) 1);
			if (this.member_image != null){
				this.member_image.setAnchorPoint(CGPoint.ccp(0, 0));
				// Places the photo 3 units from the left and 4 units below the top edge, inside
				// the column that the name's x offset leaves free.
				this.member_image.setPosition(CGPoint.ccp(3,getContentSize().height*ContextB1.hdPosition-member_image.getContentSize().height*ContextB1.hdPosition-4));
				addChild(this.member_image);
			}
		}
		
	}

	public byte isOnline() {
		return isOnline;
	}
}

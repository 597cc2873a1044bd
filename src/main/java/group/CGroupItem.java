/*
 * Builds one group row for a list view. The constructor turns the given values into labels and
 * lays them out top to bottom from the content height it sets: a three-slice background, then the
 * name, info and author lines, the slogan, and the fee, fund and online lines. Public counters
 * such as member_count, point, fee and online stay on the item so setInfo can rewrite the labels
 * later. setPercent must run after construction to draw the level stars and place the percent
 * label, because the constructor only creates those nodes. onAppear adds the group photo lazily,
 * and the selection callbacks tint or restore the background slices.
 */
package group;

import big.game.group.ContextB1;
import big.game.group.Utils;

import blog.BO1Blog;
import blog.BO1Cache;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

import ui.CListViewItem;
import ui.CMultiLineLabel;

public class CGroupItem extends CListViewItem {
	/**
	 * Stays null until onAppear gets a sprite from the cache; while it is null, each onAppear
	 * tries the lookup again.
	 */
	private CCSprite group_image;
	public int  group_id;
	private String name;
	 public int  author_id;
	 /**
	  * A value of -1 makes onAppear skip the photo lookup.
	  */
	 private int photo_node_id;
	 public int  member_count;
	 private String created_date;
	 private String author_name;
	 /**
	  * Never 0 after the constructor, because 0 is stored as 1, so the (level-1) arithmetic in
	  * setPercent starts at zero.
	  */
	 public short level;
	 public byte joined; 
	 public int point;
	 public int fee;
	 public int online;
	 /**
	  * Three slices cut from one texture so the row can grow: fixed top and bottom strips and a
	  * middle strip stretched vertically.
	  */
	 private CCSprite topBg;
		private CCSprite middleBg;
		private CCSprite bottomBg;
	 
	 public CMultiLineLabel ml_slogan; 
	 private CCLabel lbInfo;
	 /**
	  * Holds the star sprites; setPercent empties and refills it on every call.
	  */
	 private CCNode starNode;
	 private CCLabel lbPercent;
	 private CCLabel lbFee;
	 private CCLabel lbFund;
	 private CCLabel lbOnline;
	/**
	 * Only clears group_image, which is what lets the null check in onAppear trigger a lookup.
	 */
	public void setDefault(){
		group_image = null;
		 
	 };
	 
	 public CGroupItem(){
		 setDefault();
	 }
	
	 
	 public CGroupItem( int _group_id, String _name, String _slogan, int _author_id, int _photo_node_id, 
			 			 int _member_count, int _views_count, byte  _role,String _created_date, 
			 			 String _author_name, byte _joined,int _point,int _fee, int _fund, short _level, short _percent, int _online)
	 {
		 setDefault();
		 group_id = _group_id;
		 name = Utils.adaptEmotionText(_name);
		 author_id  = _author_id;
		 photo_node_id	 = _photo_node_id;
		 member_count  = _member_count;
		 created_date  = _created_date;
		 author_name =  "Bang chủ:"+_author_name;
		 // A level of 0 becomes 1 so setPercent never computes star counts from -1.
		 level =_level == 0 ? 1 :_level;
		
		 // For example, _percent 15 gives "+15%". The label built from it gets its anchor and
		 // position only in setPercent.
		 String str_percent = "+" + _percent + "%";  
		 joined = _joined;
		 point = _point;
		 fee = _fee;
		 online = _online;
		 
		 String  str_group_fee  = "Bang phí:" + Utils.getDisplayAmount( _fee,'.')+"xu"; 
		 String  str_group_fund = "Quỹ bang:" + Utils.getDisplayAmount(_fund,'.')+"xu"; 
		 String  str_info = "(" + _member_count +"TV,"+_point+"điểm)";
		 String str_online = "Online:"+ Utils.getDisplayAmount(_online,'.') + "ngày";
		 this.topBg = CCSprite.sprite("bg_item_news.png");
			// The top slice is the first 10*hdScale rows of the texture, the bottom slice the last
			// 10*hdScale rows, and the middle slice whatever lies between.
			this.topBg.setTextureRect(CGRect.make(0, 0,topBg.getContentSize().width,ContextB1.hdScale*10));
			this.topBg.setAnchorPoint(CGPoint.ccp(0, 0));
			this.middleBg = CCSprite.sprite("bg_item_news.png");
			this.middleBg.setTextureRect(CGRect.make(0, 10*ContextB1.hdScale,this.middleBg.getContentSize().width,this.middleBg.getContentSize().height-20*ContextB1.hdScale));
			this.middleBg.setAnchorPoint(CGPoint.ccp(0, 0));
			this.bottomBg = CCSprite.sprite("bg_item_news.png");
			this.bottomBg.setTextureRect(CGRect.make(0, this.bottomBg.getContentSize().height-10*ContextB1.hdScale,
															this.bottomBg
																.getContentSize().width,
														10*ContextB1.hdScale));
			this.bottomBg.setAnchorPoint(CGPoint.ccp(0, 0));
			this.addChild(topBg);
			this.addChild(middleBg);
			this.addChild(bottomBg);
		// Them noi dung group_slogan
		 this.ml_slogan = new CMultiLineLabel("ArialMT",
				 ccColor3B.ccc3(255, 255, 255), 14, this.topBg.getContentSize().width
				 										- (4*ContextB1.hdScale), 1000, 20);
			this.ml_slogan.setEmoParse(true);
			this.ml_slogan.setText(_slogan);
			this.ml_slogan.setMargin(0, 0);
			this.addChild(this.ml_slogan);
		 // Height is the slogan height plus (avatarWidth + 64)*hdScale. It must be set here
		 // because every later position is measured down from it.
		 this.setContentSize( CGSize.make(this.topBg.getContentSize().width,ml_slogan.getContentSize().height+(BO1Blog.avatarWidth)*ContextB1.hdScale+(64)*ContextB1.hdScale));
		 // add them ten
		CMultiLineLabel lbName;
		 lbName = new CMultiLineLabel("Arial-BoldMT",
					 ccColor3B.ccc3(255, 255, 0), 14, this.topBg.getContentSize().width
					 										-(BO1Blog.avatarWidth)*ContextB1.hdScale-(10*ContextB1.hdScale), 1000, 20);
				lbName.setEmoParse(true);
				lbName.setText(this.name);
				lbName.setMargin(0, 0);
				lbName.setAnchorPoint(CGPoint.ccp(0, 0));
			 
				// Positions scale by hdPosition while sizes scale by hdScale. The name sits right
				// of the avatar column at x = avatarWidth + 6, with its top 3 below the row's top
				// edge.
				lbName.setPosition(CGPoint.ccp(BO1Blog.avatarWidth+6,this.getContentSize().height * ContextB1.hdPosition - lbName.getContentSize().height*ContextB1.hdPosition - 3));
			 this.addChild(lbName);
			lbInfo =  CCLabel.makeLabel(str_info, "ArialMT", 13);
		    lbInfo.setColor(ccColor3B.ccc3(255, 255, 255));
		    lbInfo.setAnchorPoint(CGPoint.ccp(0, 0));
		    // Each header line sits 20 below the one above it: the name, then the info, then the
		    // author caption.
		    lbInfo.setPosition(CGPoint.ccp(lbName.getPosition().x ,lbName.getPosition().y-20));
		 this.addChild(lbInfo);
		 CCLabel lbAuthorT = CCLabel.makeLabel("Bang chủ:", "ArialMT", 13);
		 lbAuthorT.setColor(ccColor3B.ccc3(255, 255, 255));
		 lbAuthorT.setAnchorPoint(CGPoint.ccp(0, 0));
		 lbAuthorT.setPosition(CGPoint.ccp(lbName.getPosition().x , lbInfo.getPosition().y-20));
		 this.addChild(lbAuthorT);
	    CCLabel lbAuthorName =  CCLabel.makeLabel(_author_name, "Arial-BoldMT", 13);
	    
	    lbAuthorName.setColor(ccColor3B.ccc3(255, 255, 0));
	    lbAuthorName.setAnchorPoint(CGPoint.ccp(0, 0));
	    // The author name follows the caption on the same baseline, 3 to the right of the
	    // caption's scaled width.
	    lbAuthorName.setPosition(CGPoint.ccp(lbAuthorT.getPosition().x+lbAuthorT.getContentSize().width*ContextB1.hdPosition+3 , lbAuthorT.getPosition().y));
	  
	    this.addChild(lbAuthorName);
	    
	    starNode = CCNode.node();
	    this.addChild(this.starNode);

				this.lbPercent = CCLabel.makeLabel(str_percent, "ArialMT", 14);
				lbPercent.setColor(ccColor3B.ccc3(255, 255, 255));
				this.addChild(lbPercent);
	 
		 // The slogan goes below an avatarWidth-tall band measured from the top edge, with 6 more
		 // below that, so it starts under the photo area.
		 this.ml_slogan.setPosition(CGPoint
												.ccp(1, this.getContentSize().height
														* ContextB1.hdPosition - BO1Blog.avatarWidth- this.ml_slogan.getContentSize().height*ContextB1.hdPosition - 6));
		 
		this.lbFee =  CCLabel.makeLabel( str_group_fee, "ArialMT", 14);
	    this.lbFee.setColor(ccColor3B.ccc3(255, 255, 0));
	    this.lbFee.setAnchorPoint(CGPoint.ccp(0, 0));
	    this.lbFee.setPosition(CGPoint.ccp(4 , this.ml_slogan.getPosition().y-18));
	    // When bit 0x40 of ContextB1.user.status is set, the fee and fund labels are still created
	    // and added but hidden, so setInfo and setFund can update them without null checks.
	    if ((ContextB1.user.status & 0x40) > 0){
	    	this.lbFee.setVisible(false);
	    }
	    this.addChild(this.lbFee);
	    
	    this.lbFund =  CCLabel.makeLabel(str_group_fund, "ArialMT", 14);
	  	this.lbFund.setColor(ccColor3B.ccc3(255, 255, 0));
	  	this.lbFund.setAnchorPoint(CGPoint.ccp(0, 0));
	  	this.lbFund.setPosition(CGPoint.ccp(4 , lbFee.getPosition().y-18));
	  	if ((ContextB1.user.status & 0x40) > 0){
	    	this.lbFund.setVisible(false);
	    }
	  	this.addChild(this.lbFund);
	  
	  	this.lbOnline =  CCLabel.makeLabel(str_online, "ArialMT", 14);
  		this.lbOnline.setColor(ccColor3B.ccc3(255, 255, 0));
  		this.lbOnline.setAnchorPoint(CGPoint.ccp(0, 0));
  		// Fee, fund and online lines step down 18 at a time below the slogan, all at x = 4.
  		this.lbOnline.setPosition(CGPoint.ccp(4 , this.lbFund.getPosition().y-18));
  		this.addChild(this.lbOnline);
	   
		 // Background slices are placed last, once the height is final. The middle scale is
		 // (height - 20*hdScale) / middle texture height; for example, height 200, hdScale 1 and
		 // middle 80 give 2.25.
		 this.topBg.setPosition(CGPoint.ccp(0, this.getContentSize().height * ContextB1.hdPosition - this.topBg.getContentSize().height*ContextB1.hdPosition));
		 this.middleBg.setScaleY((this.getContentSize().height - 20*ContextB1.hdScale) /middleBg.getContentSize().height);
		 this.middleBg.setPosition(CGPoint.ccp(0, 10));
		 this.bottomBg.setPosition(CGPoint.ccp(0,0));
	 }
	 /**
	  * Rebuilds the stars and the percent text; call it only after the constructor, since it uses
	  * the content size and level. rank_stars.png is read as three equal columns: starCount =
	  * (level-1)%3+1 and starType = (level-1)/3 picks the column. For example, level 5 gives two
	  * stars cut from the second column at x = starW.
	  */
	 public void setPercent(short percent){
		 this.starNode.removeAllChildren(true); 
		 CCSprite starSprite = CCSprite.sprite("rank_stars.png");
			float starW = starSprite.getContentSize().width / 3.0f;
			int  starCount = (level-1)  % 3 + 1;
			int starType = (level-1) / 3;
			this.starNode.setContentSize(CGSize.make(starCount
													* starW,starSprite.getContentSize().height));
				for (int i = 0; i < starCount; i++) {
						starSprite = null;
						starSprite = CCSprite.sprite("rank_stars.png");
						starSprite.setTextureRect(CGRect.make(
													starType * starW, 0, starW,
													starSprite
														.getContentSize().height));
						starSprite.setAnchorPoint(CGPoint.ccp(0, 0));
						// Stars sit side by side from x 0 inside starNode, each starW*hdPosition
						// wide.
						starSprite.setPosition(CGPoint.ccp(i
										* (starW * ContextB1.hdPosition), 0));
						this.starNode.addChild(starSprite);
				}
				this.starNode.setAnchorPoint(CGPoint.ccp(0, 0));
				int y = 4;
				 
				// The right edge of starNode ends 45 in from the row's right edge, with its top y
				// = 4 below the top edge. The percent label then goes 40 from the right, 2 below
				// the stars' bottom.
				this.starNode.setPosition(CGPoint
											.ccp(this.getContentSize().width* ContextB1.hdPosition
														- this.starNode
															.getContentSize().width
														* ContextB1.hdPosition - 45,
												this.getContentSize().height
														* ContextB1.hdPosition - this.starNode
														.getContentSize().height*ContextB1.hdPosition - y));
		
		 String str_percent = "+" + percent + "%";
		 lbPercent.setString(str_percent);
		 lbPercent.setAnchorPoint(CGPoint.ccp(0, 0));				 
		 lbPercent.setPosition(CGPoint.ccp(this.getContentSize().width* ContextB1.hdPosition - 40, this.starNode.getPosition().y-2));
	 
	 };
	 /**
	  * Only rewrites the label text; the fund value itself is not kept on the item.
	  */
	 public void setFund(int fund){
		 String  str_group_fund = "Quỹ bang:" + Utils.getDisplayAmount( fund,'.')+"xu"; 
		 this.lbFund.setString(str_group_fund);
		 
	 };
	 
	 /**
	  * Re-reads the public fee, member_count, point and online fields, so callers set those first
	  * and then call this. The fund label and the name are left as they are.
	  */
	 public void setInfo(){
		
		 String  str_group_fee  = "Bang phí:" + Utils.getDisplayAmount( fee,'.')+"xu"; 
		 this.lbFee.setString(str_group_fee);
		 
		 String  str_info = "(" + this.member_count +"TV,"+point+"điểm)";
		 lbInfo.setString(str_info);
		 lbInfo.setString(str_info);
		 String str_online = "Online:"+ Utils.getDisplayAmount(online,'.') + "ngày";
		 this.lbOnline.setString(str_online);
	 };
	 
	 public int getId()
		{
			return this.group_id;
		}
	 /**
	  * Tints all three slices yellow while pressed. onEndSelect and resetState set white back,
	  * which leaves the texture untinted.
	  */
	 public void onBeginSelect() {
			super.onBeginSelect();
			
			this.topBg.setColor(ccColor3B.ccc3(255, 255,0));
         	this.middleBg.setColor(ccColor3B.ccc3(255, 255,0));
         	this.bottomBg.setColor(ccColor3B.ccc3(255, 255,0));
	 };

		public void onEndSelect() {
			super.onEndSelect();
			this.topBg.setColor(ccColor3B.ccc3(255, 255,255));
         	this.middleBg.setColor(ccColor3B.ccc3(255, 255,255));
         	this.bottomBg.setColor(ccColor3B.ccc3(255, 255,255));
		};

		public void resetState() {
			super.resetState();
			this.topBg.setColor(ccColor3B.ccc3(255, 255,255));
         	this.middleBg.setColor(ccColor3B.ccc3(255, 255,255));
         	this.bottomBg.setColor(ccColor3B.ccc3(255, 255,255));
		};
	/**
	 * Looks up the photo on each appearance until BO1Cache returns a sprite. Once group_image is
	 * set, later calls do nothing, so the photo is added only once, anchored bottom-left, 3 from
	 * the left and 4 below the top edge.
	 */
	public void onAppear() {
		if ((this.photo_node_id != -1) && (this.group_image == null)) {
			
			
			this.group_image = BO1Cache.getInstance().findCPhoto(
					this.photo_node_id, (byte) 1);
			if (this.group_image != null) {
				this.group_image.setAnchorPoint(CGPoint.ccp(0, 0));
				this.group_image.setPosition(CGPoint.ccp(3,this.getContentSize().height* ContextB1.hdPosition- this.group_image.getContentSize().height* ContextB1.hdPosition - 4));
				this.addChild(group_image);
					
			}
	 }
	 };
}

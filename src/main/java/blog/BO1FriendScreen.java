/*
 * Shows one page of a user's friend list inside a panel, with page-number buttons and an option
 * menu of actions on the chosen friend. setFriendList stores the owner and paging data, then
 * refreshes the title, the list and the buttons. Every page change updates page_index, calls
 * setTitle and sends request 71 with the owner id and page index; this comes from a navigation
 * button, a swipe, a typed page number or a deletion. Selecting a row stores currentFriend, which
 * getCurrentPlayer turns into a BO1CPlayerItem for menu and input-box commands. getInstance keeps
 * one shared screen until clearInstance drops it.
 */
package blog;

import big.game.group.BO1CPlayerItem;
import big.game.group.BO1FeedScreen;
import big.game.group.BO1Screen;
import big.game.group.ContextB1;
import big.game.group.PlayerOption;

import game_base.BO1BaseBoard;

import java.util.Vector;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

import ui.CButton;
import ui.CContextMenu;
import ui.CListView;
import ui.CListViewItem;
import ui.COptionMenu;

public class BO1FriendScreen extends BO1Screen{

        
	/**
	 * Created lazily by getInstance; after clearInstance the next getInstance builds a new screen
	 * with fresh menus and sprites.
	 */
	private static BO1FriendScreen inStance = null;

	/**
	 * Not synchronized; the first call constructs the screen and later calls return that same
	 * object.
	 */
	public static BO1FriendScreen getInstance(){
		if(inStance==null)
		{
			inStance = new BO1FriendScreen();

		}
		return inStance;
	}

	public static void clearInstance(){
		inStance = null;
	}	

	//khai bao bien
	
	
	//UI
	private CListView lvFriend;
	
	
	//
	
	private String ownerName;
	/**
	 * Zero-based index of the page shown; setFriendList sets it along with page_count, and
	 * navigation moves it.
	 */
	private int page_count;
	private int page_index;
	/**
	 * Size of the current page's item list; when it is 0, chooseExecute and onOptionMenuFriend do
	 * nothing.
	 */
	private int friend_count;
	
	/**
	 * Text is rebuilt by setTitle from the owner name and the paging fields.
	 */
	private CCLabel titleFriend;
	/**
	 * Child of the title bar; buildNaviButtons empties and refills it on every page load.
	 */
	private CCNode pageNavi;
	//
	// collection that saves screen which sent message command to this screen
	private Vector listOwner;
	/**
	 * Panel node holding the tab strip, title bar, title label and list; its content size equals
	 * the panel sprite's size.
	 */
	private CCNode bg;
	//declare menu
	/** option menu player options*/
	public static final int OPTION_MENU_ACTIONS_ON_FRIEND = 102;
	/**
	 * Items are filled by BO1Blog.setCActionsOnFriendOptionMenu; chooseExecute shows or hides them
	 * per friend, and onOptionMenuFriend dispatches on the selected id.
	 */
	private COptionMenu optionMenuPlayer;
	
	private CContextMenu _contextMenu;
	
	/**
	 * Friend last chosen in the list, null until the first selection; deleteFriend and
	 * getCurrentPlayer read it.
	 */
	private BO1CFriendItem currentFriend;
	//
	public BO1FriendScreen(){
		//set screen type
		super();
		this.type = 25;
		
		this.listOwner = new Vector();	
		//init menu

		this.optionMenuPlayer = new COptionMenu("Lựa chọn");
		
		BO1Blog.setCActionsOnFriendOptionMenu(optionMenuPlayer);
		optionMenuPlayer.onActivate();
		//
		optionMenuPlayer.setClickTarget(this, "onOptionMenuFriend");
		
		
		PlayerOption.setMessageBoxInput(this);
		//create context menu
		
		this._contextMenu = new CContextMenu();
		this._contextMenu.addItem(0, "Màn hình chính");

		this._contextMenu.onActivate();
		// Its z-order keeps the context menu drawn above the background, the panel and the list added
		// later.
		this.addChild(this._contextMenu, ContextB1.Z_ORDER_CONTEXT_MENU);
		// Item 0 is handled in onContextMenuClick, which returns to the blog main menu.
		this._contextMenu.setClickTarget(this,"onContextMenuClick");
		
		this.currentFriend = null;
		
		CCSprite bgS = CCSprite.sprite("background.jpg");
		float width = this.getWidth();
		float height = this.getHeight();
		
		bgS.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		bgS.setPosition(CGPoint.ccp(width / 2, height/2));
		this.addChild(bgS);
		
		
		CCSprite friendBg = CCSprite.sprite("bg_panel2.png");
		friendBg.setAnchorPoint(CGPoint.ccp(0, 0));
		friendBg.setPosition(CGPoint.ccp(0, 0));
		
		this.bg = CCNode.node();
		this.bg.setContentSize(CGSize.make(friendBg.getContentSize().width, friendBg.getContentSize().height));
		this.bg.setAnchorPoint(CGPoint.ccp(0, 0));
		// Centres the panel horizontally and fixes its bottom at y 7: for example, screen width
		// 800, panel width 400 and hdPosition 1 give x = (800 - 400) / 2 = 200.
		this.bg.setPosition(CGPoint.ccp((this.getContentSize().width - this.bg.getContentSize().width * ContextB1.hdPosition) / 2 , 7));
		
		bg.addChild(friendBg);
		this.addChild(bg);
		
		//
		CCSprite topDesc = CCSprite.sprite("tab2.png");
		float topDescW = topDesc.getContentSize().width;
		// Keeps only the right half of the tab texture, starting at half its width.
		topDesc.setTextureRect(CGRect.make(topDescW / 2, 0, topDescW / 2, topDesc.getContentSize().height));
		// Stretches the cropped strip to the panel width: for example, a panel 400 wide and a
		// cropped width of 100 give scaleX 4.
		topDesc.setScaleX(bg.getContentSize().width / topDesc.getContentSize().width );
		topDesc.setAnchorPoint(CGPoint.ccp(0, 0));
		// Places the strip on the panel's top edge.
		topDesc.setPosition(CGPoint.ccp(0, this.bg.getContentSize().height * ContextB1.hdPosition));
		this.bg.addChild(topDesc);
		
		//tao thanh title
		CCSprite titleSearchBg = CCSprite.sprite("title_search.png");
		titleSearchBg.setAnchorPoint(CGPoint.ccp(0, 0));
		titleSearchBg.setPosition(CGPoint.ccp(0, 0));
		

		CCNode titleSearch = CCNode.node();
		titleSearch.setContentSize(CGSize.make(titleSearchBg.getContentSize().width, titleSearchBg.getContentSize().height));
		titleSearch.setAnchorPoint(CGPoint.ccp(0, 0));
		// Puts the title bar directly under the tab strip.
		titleSearch.setPosition(CGPoint.ccp(0, topDesc.getPosition().y - titleSearch.getContentSize().height * ContextB1.hdPosition));
		titleSearch.addChild(titleSearchBg);
		
		this.bg.addChild(titleSearch);
		
		//tao nut dieu huong
		this.pageNavi = CCNode.node();
		this.pageNavi.setContentSize(titleSearch.getContentSize());
		this.pageNavi.setAnchorPoint(CGPoint.ccp(0,0));
		this.pageNavi.setPosition(CGPoint.ccp(0,0));
		// The page buttons are drawn inside the title bar's area.
		titleSearch.addChild(this.pageNavi);
		
		this.titleFriend =  CCLabel.makeLabel(" ", "Arial-BoldMT", 15);
		this.titleFriend.setAnchorPoint(CGPoint.ccp(0.5f, 0));
		// Centres the label over the panel, 5 units above the tab strip's bottom.
		this.titleFriend.setPosition(CGPoint.ccp(this.bg.getContentSize().width * ContextB1.hdPosition / 2, 5 + topDesc.getPosition().y));
		this.bg.addChild(this.titleFriend);
		
		
		this.lvFriend = new CListView(bg, 0, 0, titleSearch.getContentSize().height * ContextB1.hdPosition, 0);
		// Each row selection calls chooseExecute with the list as sender.
		this.lvFriend.setItemSelectedTarget(this, "chooseExecute");
		this.lvFriend.setAnchorPoint(CGPoint.ccp(0, 0));
		this.lvFriend.setPosition(CGPoint.ccp(0, 0));
		this.bg.addChild(lvFriend);
		
	}
	
	/**
	 * Lays the buttons out left to right from x 5, advancing cW by each button's scaled width plus
	 * a 5 gap. The order is page 1, previous, current, next, last and "?". For example, with 5
	 * pages and page_index 2 the buttons read 1, 2, 3, 4, 5 and ?. With page_index 0 they read 1,
	 * 2, 5 and ?. Every button except "?" stores its zero-based target page as user data.
	 */
	public void buildNaviButtons(){
		if(this.pageNavi != null){
			this.pageNavi.removeAllChildren(true);
		}
		//init button page number 1
		CButton firstBt;
		if(this.page_index == 0){		
			// Passes 1 as the second argument for the button of the page being shown, and 0 for
			// the others.
			firstBt = new CButton("number_page.png", 1, 2);
		}else{
			firstBt = new CButton("number_page.png", 0, 2);
		}		
		firstBt.setTitle("1");
		//so trang ma cac nut se nhay tim den
		firstBt.setUserData(0);
		//
		firstBt.setClickTarget(this, "onNaviButtonClicked");
		firstBt.setAnchorPoint(CGPoint.ccp(0, 0));
		firstBt.setPosition(CGPoint.ccp(5,8));
		this.pageNavi.addChild(firstBt);
		///
	
		float cW;
		// cW is the x where the next button goes.
		cW = 5 + firstBt.getContentSize().width * ContextB1.hdPosition + 5;
		//
		//init preButton;
		CButton preBt = null;
		// Only added from page_index 2 on, because at index 1 the previous page is page 1, which
		// already has a button.
		if(this.page_count > 1 && this.page_index > 1)
		{
		    preBt = new CButton("number_page.png",0, 2, "" + this.page_index);
			//so trang ma cac nut se nhay tim den
			preBt.setUserData(this.page_index - 1);
			preBt.setClickTarget(this, "onNaviButtonClicked");
		}
		//
		if(preBt != null){
			preBt.setAnchorPoint(CGPoint.ccp(0, 0));
			preBt.setPosition(CGPoint.ccp(cW,8));
			this.pageNavi.addChild(preBt);
			cW += preBt.getContentSize().width * ContextB1.hdPosition + 5;
		}
		
		//
		//init currentButton;
		CButton curBt = null;
		// At index 0 the first button already stands for the current page, so no separate one is
		// added.
		if(this.page_count > 1 && this.page_index > 0){
			curBt = new CButton("number_page.png", 1, 2, "" + (this.page_index + 1));
			//so trang ma cac nut se nhay tim den
			curBt.setUserData(this.page_index);
			curBt.setClickTarget(this, "onNaviButtonClicked");
		}
		if(curBt != null){
			curBt.setAnchorPoint(CGPoint.ccp(0, 0));
			curBt.setPosition(CGPoint.ccp(cW, 8));
			this.pageNavi.addChild(curBt);
			cW += curBt.getContentSize().width * ContextB1.hdPosition + 5;
		}		
		//
		//init next button;
		CButton nextBt = null;
		// Added while a later page exists; its title is the one-based number page_index + 2.
		if(this.page_count > 1 && this.page_index + 1 < this.page_count){
		    nextBt = new CButton("number_page.png",0, 2, "" + (this.page_index + 2));
			//so trang ma cac nut se nhay tim den
			nextBt.setUserData(this.page_index + 1);
			nextBt.setClickTarget(this, "onNaviButtonClicked");
		}
		//
		if(nextBt != null){
			nextBt.setAnchorPoint(CGPoint.ccp(0, 0));
			nextBt.setPosition(CGPoint.ccp(cW,8));
			this.pageNavi.addChild(nextBt);
			cW += nextBt.getContentSize().width * ContextB1.hdPosition + 5;
		}		
		//
		//init last button
		CButton lastBt = null;
		// Left out when the current or the next button already is the last page, which avoids a
		// duplicate number.
		if(this.page_count > 1 && !((this.page_index == this.page_count - 1) || (this.page_index + 1 == this.page_count - 1))){
			lastBt = new CButton("number_page.png",0, 2, "" + this.page_count);
			//so trang ma cac nut se nhay tim den
			lastBt.setUserData(this.page_count - 1);
			lastBt.setClickTarget(this, "onNaviButtonClicked");
		}
		if(lastBt != null){
			lastBt.setAnchorPoint(CGPoint.ccp(0, 0));
			lastBt.setPosition(CGPoint.ccp(cW, 8));
			this.pageNavi.addChild(lastBt);
			cW += lastBt.getContentSize().width * ContextB1.hdPosition + 5;
		}
		//
		//init GotoPage button
		CButton gotoBt = new CButton("number_page.png",0, 2);
		gotoBt.setTitle("?");
		//so trang ma cac nut se nhay tim den
		gotoBt.setUserData(-1);
		gotoBt.setClickTarget(this, "onNaviButtonClicked");
		gotoBt.setAnchorPoint(CGPoint.ccp(0, 0));
		gotoBt.setPosition(CGPoint.ccp(cW, 8));
		this.pageNavi.addChild(gotoBt);
		//
	}
	
	/**
	 * xu ly khi nguoi dung click vao cac nut dieu huong
	 * @param _sender
	 */
	public void onNaviButtonClicked(Object _sender)
	{
		CButton sender = (CButton)_sender;
		// User data holds the zero-based target page, or -1 for the "?" button.
		int toPage = (Integer)sender.getUserData();
		//trang kha thi
		if(toPage != -1){
			this.page_index = toPage;
			// The title is updated before the request, so it shows the target page right away.
			this.setTitle();
			//
			//gui request den server
			ContextB1.c_request(this, 71, true, new Object[]{this.getOwnerId(),this.page_index});			
		}else{
			// Input type 28 routes the typed text through messageBoxInputExecute to toPage.
			showMessageInput(2, "Chuyển đến trang:",28 ,10, false);
		}
	}
	
	/**
	 * With one page only the name is shown. With several pages a one-based position is appended,
	 * for example page_index 2 of 5 gives " 3/5". With page_count 0 it shows "(0)".
	 */
	public void setTitle(){
		if(this.page_count > 0){
			if(this.page_count == 1){
				this.titleFriend.setString("Bạn bè:" + getOwnerName());
			}else{
				this.titleFriend.setString("Bạn bè:" + getOwnerName() + " " + (this.page_index + 1) + "/" + this.page_count);
			}
		}else{
			this.titleFriend.setString("Bạn bè:" + getOwnerName() + "(0)");
		}
	}
	
	/**
	 * 2 steps back and 3 steps forward; other values are ignored, and the bounds checks keep
	 * page_index in 0 to page_count - 1.
	 */
	public void gotoNewPage(int direction){
		switch(direction){
		case 2:
			//xu ly ve trang truoc do
			if(this.page_index > 0){
				this.page_index --;
				this.setTitle();
				ContextB1.c_request(this, 71, true,new Object[]{this.getOwnerId(), this.page_index});
			}
			break;
		case 3:
			if(this.page_index < this.page_count - 1){
				this.page_index ++;
				this.setTitle();
				ContextB1.c_request(this, 71, true,new Object[]{this.getOwnerId(), this.page_index});
			}
			break;
		}
	}
	
	
	/**
	 * xu ly khi mot item duoc chon
	 * @param _sender
	 */
	public void chooseExecute(Object _sender){
		//show dialog views
		CListView sender = (CListView)_sender;
		// The selected row is assumed to be a BO1CFriendItem.
		BO1CFriendItem seletedItem = (BO1CFriendItem)sender.selectedItem;
		this.currentFriend = seletedItem;
		// On an empty page no menu opens.
		if(this.friend_count > 0){
			// Uses non-short-circuit & on booleans, which gives the same result as && here; true
			// when the relationship code is not 1 and the row is not the viewer. It controls items
			// 1 and 7.
			boolean mkFriend = (seletedItem.getRelationship() != 1) &
			(seletedItem.getId() != ContextB1.user.userid);
		    this.optionMenuPlayer.setVisibled(1 , mkFriend);
		    //must be owner of friend list
		    this.optionMenuPlayer.setVisibled(3 , this.owner_id == ContextB1.user.userid);
		    //must belong to a group
		    this.optionMenuPlayer.setVisibled(4 , ContextB1.has_group == 1 || ContextB1.has_group == 2);
		    //
		    //check playing status
		    int status = seletedItem.status;
		    boolean _self = false;
		    if(seletedItem.getId() == ContextB1.user.userid){
		    	_self = true;
		    }
		    //
		    this.optionMenuPlayer.setVisibled(5, status!=0 & !_self);
		    // Items 5 and 6 need a nonzero status and a row other than the viewer.
		    this.optionMenuPlayer.setVisibled(6, status!=0 & !_self);
		    if(status!=0){
		    	// Item 5's label depends on status: 1 or 4 gives the invite text, 2 the join text,
		    	// any other nonzero value the watch text.
		    	if( status == 1 || status == 4){
			    	this.optionMenuPlayer.setItemText(5, "Mời chơi");
			    }else if(status == 2){
			    	this.optionMenuPlayer.setItemText(5, "Tham gia");
			    }else{
			    	this.optionMenuPlayer.setItemText(5, "Xem chơi");
			    }
		    }
		    
		    this.optionMenuPlayer.setVisibled(7, mkFriend);
		    this.optionMenuPlayer.setVisibled(8, !_self);
		    this.optionMenuPlayer.setVisibled(9, !_self);
		    //messaging only from own friend list
		    this.optionMenuPlayer.setVisibled(10, this.owner_id == ContextB1.user.userid);
			//user status flag 0x40 hides these actions
			if((ContextB1.user.status & 0x40) > 0){
				// Applied after the per-friend rules, so the flag overrides the earlier visibility
				// of items 5, 8 and 9.
				this.optionMenuPlayer.setVisibled(5 , false);
				this.optionMenuPlayer.setVisibled(8, false);
				this.optionMenuPlayer.setVisibled(9, false);
			}
		    
			// Re-activated after the visibility changes, then opened on the main scene.
			this.optionMenuPlayer.onActivate();
			this.optionMenuPlayer.openOptionMenu(ContextB1.mainCCScene);
		}
		
		
	}
	
	//handle option menu item selected
		public void onOptionMenuFriend(Object _sender){
			COptionMenu sender = (COptionMenu)_sender;
			if(this.friend_count > 0){
				int item = sender.selectedId;
				// Built from currentFriend; in this class the menu is opened only by
				// chooseExecute, which sets currentFriend first.
				BO1CPlayerItem player = this.getCurrentPlayer();
				//dung lenh de xem thong tin nguoi ke
				if(item == 0){
					BO1UserProfileScreen userProfileScreen = BO1UserProfileScreen.getInstance();
					userProfileScreen.setParentB1(this);
					//show user profile
					ContextB1.c_request(this, 69, true, new Object[]{player.userid});
				}
				else if(item == 2)
				{
					BO1FeedScreen.getInstance().setParentB1(this);
					BO1FeedScreen.getInstance().displayHome = 1;
					ContextB1.c_request(this, 61, true, new Object[]{player.userid,0,(byte)1,-1} );
				}
				else if(item == 3){
					ContextB1.showCNotifyMessage(27, "Bạn có đồng ý xóa người bàn này?", this);				
				}
				else if(item == 1){
					// Request 72 pairs the viewer's user id with the friend's.
					ContextB1.c_request(this, 72, true, new Object[]{ContextB1.user.userid, player.userid});
				}
				else if(item == 4){
					// Request 117 sends the friend's id, -1 and the byte 6.
					ContextB1.c_request(this, 117, true, new Object[]{player.userid, -1, (byte)6});
				}
				else if(item == 5){
					PlayerOption.getInstance().c_playerMenuExecute(this, PlayerOption.PO_BUTTON_PLAY, player);
				}
				else if(item == 6){
					PlayerOption.getInstance().c_playerMenuExecute(this, PlayerOption.PO_BUTTON_CHAT, player);
				}
				else if(item == 7){
					PlayerOption.getInstance().c_playerMenuExecute(this, PlayerOption.PO_BUTTON_ADD_CONTACT, player);
				}
				else if(item == 8){
					PlayerOption.getInstance().c_playerMenuExecute(this, PlayerOption.PO_BUTTON_GIVE_GIFT, player);
				}
				else if(item == 9){
					PlayerOption.getInstance().c_playerMenuExecute(this, PlayerOption.PO_BUTTON_TRANSFER_MONEY, player);
				}else if(item == 10){	
					//
					BO1NewMessageScreen mScreen = BO1NewMessageScreen.getInstance();
			    	mScreen.setNewScreen(player.userid, player.username, "", (byte)0);
			    	mScreen.setParentB1(this);			    	
			    	// Opens a new-message screen addressed to the friend, with this screen as its
			    	// parent.
			    	ContextB1.setScreen(mScreen, 1);
				}
			}
			
		}
	//
		public void setParentB1(BO1Screen parent){
			// A profile-screen parent is recorded in listOwner by its user id; any other parent is
			// recorded as the screen object itself.
			super.setParentB1(parent);
			if(parent instanceof BO1UserProfileScreen){
				BO1UserProfileScreen profile = (BO1UserProfileScreen)parent;
			    this.listOwner.add(profile.getUser_id());
			}else{
				this.listOwner.add(parent);
			}
		 }
	   //
	   public int getOwnerId(){
		   return this.owner_id;
	   }
	   //
	   public String getOwnerName(){
		   return this.ownerName;
	   }
	   //
	   
	   
	   //
	   /**
		 * request delete current friend name.
		 */
		public void deleteFriend(){
			// Does nothing when no friend has been chosen.
			BO1CFriendItem friend = this.currentFriend;
			if(friend!=null){
				// After sending the delete, the same page is requested again so the list reloads.
				ContextB1.gameCmd.sendDeleteFriendReq(ContextB1.user.userid, friend.getId());
				//
				//gui request den server
				ContextB1.c_request(this, 71, true, new Object[]{this.getOwnerId(),this.page_index});
			}
		}

	   //
	   public void setFriendList(int _user_id, String _user_name, Vector<CListViewItem> _itemList, int _page_count, int _page_index){
		    // The owner and paging fields must be set before setTitle and buildNaviButtons, which
		    // both read them.
		    this.owner_id = _user_id;
		    this.ownerName = _user_name;
		    this.page_count = _page_count;
		    this.page_index = _page_index;
		    // An empty list gives friend_count 0, which blocks the option menu until a non-empty
		    // page arrives.
		    this.friend_count = _itemList.size();
		    //
		    this.setTitle();
		    //
			this.lvFriend.setList(_itemList, this.bg);
			this.lvFriend.onActivate();
			//build navigater controls
			this.buildNaviButtons();
		   //

	}
	   
	@Override
	public void onMenuButtonClicked(Object sender) {
		// The screen's menu button toggles the context menu.
		this._contextMenu.onToggleMenu(sender);
	}
	
	
		public void onContextMenuClick(Object _sender){
			CContextMenu sender = (CContextMenu)_sender;
			switch (sender.selectedId) {
			case 0:
				// Argument 2 is passed to goToBlogMainMenu.
				BO1BlogMainMenuScreen.getInstance().goToBlogMainMenu(2);
				break;
			}
		}
		
		public void messageBoxInputExecute(String text){
				// Dispatches on the input type set when the box was opened: 28 is a page number
				// from the "?" button, 5 money transfer, 4 a message and 14 a report, all applied
				// to the current player.
				if(this.messageBoxInputType == 28){
					this.toPage(text);
				}else if(this.messageBoxInputType == 5){
					//lenh chuyen min
					PlayerOption.c_transferMoney(this,this.getCurrentPlayer(), text);
				}else if(this.messageBoxInputType == 4){
					//lenh gui tin nhan
					BO1BaseBoard.viewedPlayerId = -1;
					BO1CPlayerItem player = getCurrentPlayer();
					// Request 12 carries the friend's user id, the typed text and the friend's
					// game id; viewedPlayerId is reset to -1 before it is sent.
					ContextB1.c_request(this, 12, false, new Object[]{player.userid, text, player.gameId});
				}else if(this.messageBoxInputType == 14){
					PlayerOption.c_badAccountInform(this, this.getCurrentPlayer(), text);
				}
		}	   
	   //
		public void invitePlayer(){
			// Invites the friend built by getCurrentPlayer.
			PlayerOption.c_invitePlayer(this, this.getCurrentPlayer());
		}
	   /**
	    * truyen lenh
	    */
	   public Object[] getParentParams(){
		   // Same shape as the request 71 parameters: owner id, then the zero-based page index.
		   return new Object[]{this.getOwnerId(), this.page_index};
	   }
	   
	   public void loadingScreen(Object[] data){
		   super.loadingScreen(data);
		   BO1Blog.beingBackScreen = true;
		   // Sets beingBackScreen before issuing request 71 with the data it was given.
		   ContextB1.c_request(this, 71, true, data);
	   }
	 //
	  public void fly(boolean toRight){
		  // A swipe to the right goes to the previous page, any other swipe to the next.
		  super.fly(toRight);
		  if(toRight){
			  //nhay sang trang truoc
			  this.gotoNewPage(2);
		  }else{
			  this.gotoNewPage(3);
		  }
	  }	
	   
	   public void toPage(String text){
			//lenh chuyen trang
			int page = -1;
			
			try{
				// Text that is not a number leaves page at -1, so the range check below fails.
				page = Integer.parseInt(text);
			}catch(Exception ex){
			}
			//check if page in range
			if(page >= 1 && page <= this.page_count){
				this.page_index = (page - 1);
				//xu ly ve trang new page
				this.setTitle();
				ContextB1.c_request(this, 71, true,new Object[]{this.getOwnerId(), this.page_index});
			}else{
				ContextB1.showCNotifyMessage(-1, BO1Blog.PAGE_INCORRECT, this);
			}
			
		}
	   
	   
	   /**
	    * lay ve thong tin cua nguoi dang chon
	    */
	   public BO1CPlayerItem getCurrentPlayer(){
			// Returns null when no friend has been chosen; otherwise builds a new object from the
			// friend's status, id, name and game id on each call.
			BO1CPlayerItem player = null;
			BO1CFriendItem friend = this.currentFriend;
			if(friend!=null){
				player = new BO1CPlayerItem();
				//the status
				player.state = friend.status;
				//userid
				player.userid = friend.friend_user_id;
				//name
				player.username = friend.friend_name;
				//game id
				player.gameId = friend.gameId;
			}
						
			return player;
		}
	
	
}

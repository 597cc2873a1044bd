/*
 * Singleton screen that shows one page of notification items, with a title line, a row of page
 * buttons and an edit toggle above a list view. Each new page of data arrives through
 * setNotificationList, which resets the counters, title, list and page buttons together. Page
 * changes (page buttons, swipes through fly, typed page numbers) all set page_index, refresh the
 * title and send request 103 with the user id and that zero-based index. A tap on an item either
 * ends edit mode or routes to another screen by notification type and node type, using
 * currentNotification as the shared selection. The edit button's user data (0 or 1) doubles as the
 * edit-mode flag.
 */
package blog;

import big.game.group.BO1FeedScreen;
import big.game.group.BO1Screen;
import big.game.group.BO1ViewPhotoScreen;
import big.game.group.ContextB1;

import group.GroupPostScreen;

import java.util.Vector;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

import ui.CButton;
import ui.CListView;
import ui.CListViewItem;
import ui.COptionMenu;

public class BO1ListNotificationScreen extends BO1Screen{
	public static int OPTION_MENU_ON_GROUP_INVITE =1;
	private static BO1ListNotificationScreen inStance = null;
	/**
	 * Creates the screen lazily on first use; after clearInstance the next call builds the whole
	 * layout again.
	 */
	public static BO1ListNotificationScreen getInstance(){
		if(inStance == null){
			inStance = new BO1ListNotificationScreen();
		}
		return inStance;
	}

	public static void clearInstance() {
		inStance = null;
	}
	
	/**
	 * Builds the layout in a fixed order, because later pieces are positioned from earlier ones:
	 * the panel node bg sizes everything, topDesc sits on top of it, and the search bar and title
	 * are placed relative to topDesc.
	 */
	public BO1ListNotificationScreen(){
		type = 35;
		
		// The invite menu is built once here and reused for every group-invite notification; its
		// click handler is named as a string, so that method name must stay in step with
		// onOptionMenuInvite.
		inviteOptionMenu = new COptionMenu("Lựa chọn");
		BO1Blog.setCActionsOnInviteOptionMenu(inviteOptionMenu);
		inviteOptionMenu.onActivate();
		inviteOptionMenu.setClickTarget(this, "onOptionMenuInvite");
		currentNotification=null;
		
		//1. bg
		CCSprite bgS= CCSprite.sprite("background.jpg");
		float scrW= getWidth();
		float scrH= getHeight();
		bgS.setAnchorPoint(CGPoint.ccp(.5f,.5f));
		bgS.setPosition(CGPoint.ccp(scrW/2,scrH/2));
		addChild(bgS);

				
		//2.1. bg_note
		CCSprite notifyBg= CCSprite.sprite("bg_panel2.png");
		notifyBg.setAnchorPoint(CGPoint.ccp(0f, 0f));
		notifyBg.setPosition(CGPoint.ccp(0f,0f));
		
		// bg takes the panel sprite's size and is centred horizontally: x = (screen width − panel
		// width × hdPosition) / 2, with a fixed y of 7.
		bg= CCNode.node();
	    bg.setContentSize (CGSize.make(notifyBg.getContentSize().width, notifyBg.getContentSize().height));
		bg.setAnchorPoint(CGPoint.ccp(0f, 0f));
		bg.setPosition(CGPoint.ccp((getContentSize().width-bg.getContentSize().width*ContextB1.hdPosition)/2,7f));
		bg.addChild(notifyBg);
		addChild(bg);
		
		//2.2. desc top
		CCSprite topDesc=CCSprite.sprite( "tab2.png");
		float topDescW= topDesc.getContentSize().width;
		// Only the right half of tab2.png is shown, then stretched horizontally to the full width
		// of bg.
		topDesc.setTextureRect(CGRect.make(topDescW/2, 0, topDescW/2, topDesc.getContentSize().height));
		topDesc.setScaleX(bg.getContentSize().width/topDesc.getContentSize().width);
		topDesc.setAnchorPoint(CGPoint.ccp(0f, 0f));
			
		topDesc.setPosition(CGPoint.ccp(0f, (bg.getContentSize().height)*ContextB1.hdPosition));
		bg.addChild(topDesc);
		
		//2.3. search
		CCSprite titleSearchBg= CCSprite.sprite("title_search.png");
		titleSearchBg.setAnchorPoint(CGPoint.ccp(0f, 0f));
		titleSearchBg.setPosition(CGPoint.ccp(0f,0f));
		
		CCNode titleSearch= CCNode.node();
		titleSearch.setContentSize (CGSize.make(titleSearchBg.getContentSize().width, titleSearchBg.getContentSize().height));
		titleSearch.setAnchorPoint(CGPoint.ccp(0f, 0f));
		// Places the search bar directly under topDesc: its y is topDesc's y minus its own scaled
		// height.
		titleSearch.setPosition(CGPoint.ccp(0f,topDesc.getPosition().y - titleSearch.getContentSize().height*ContextB1.hdPosition));
		titleSearch.addChild(titleSearchBg);
		bg.addChild(titleSearch);
		
		// pageNavi takes the search bar's size and origin so the buttons from buildNaviButtons
		// share the bar's coordinate space.
		pageNavi= CCNode.node();
		pageNavi.setContentSize (titleSearch.getContentSize());
		pageNavi.setAnchorPoint(CGPoint.ccp(0f, 0f));
		pageNavi.setPosition(CGPoint.ccp(0f,0f));
		
		//button edit
		editButton= new CButton("edit_content.png",1,2);
		editButton.setTitle("Sửa");
		// User data 0 means normal mode and 1 edit mode; chooseExecute and
		// onEditNotificationClicked both read this value.
		editButton.setUserData(0);
		editButton.setClickTarget(this, "onEditNotificationClicked");
		editButton.setAnchorPoint(CGPoint.ccp(0f,0f));
		// Right-aligns the edit button inside the search bar with a 3-point gap.
		editButton.setPosition(CGPoint.ccp(titleSearch.getContentSize().width*ContextB1.hdPosition-editButton.getContentSize().width*ContextB1.hdPosition-3,8f));
		titleSearch.addChild(editButton);
		titleSearch.addChild(pageNavi);
		
		//2.4. title search - ket qua
		titleNotification= CCLabel.makeLabel(" ", "Arial-BoldMT", 15.0f);
		titleNotification.setAnchorPoint(CGPoint.ccp(.5f, 0f));
		titleNotification.setPosition(CGPoint.ccp((bg.getContentSize().width*ContextB1.hdPosition)/2, 5+topDesc.getPosition().y));
		bg.addChild(titleNotification);
		
		//3. listview
		lvNotification=new CListView(bg,0f,0f,titleSearch.getContentSize().height*ContextB1.hdPosition,0f);
		lvNotification.setItemSelectedTarget(this, "chooseExecute");
		lvNotification.setAnchorPoint(CGPoint.ccp(0f, 0f));
		lvNotification.setPosition(CGPoint.ccp(0f,0f));
		bg.addChild(lvNotification);
		
		
	}// end f
	
	private CCLabel titleNotification;
	private CButton editButton;
	private CCNode bg;
	private CCNode pageNavi;
	private CListView lvNotification;
	
	/**
	 * Rebuilds the page row from scratch, left to right, with cW as the next x position, advanced
	 * by each button's scaled width plus 5. Example: page_count 5 and page_index 2 gives 1, 2, 3,
	 * 4, 5, ?; page_index 0 gives 1 (highlighted), 2, 5, ?. The conditions keep the first and last
	 * labels from being repeated.
	 */
	public void buildNaviButtons(){
		if(pageNavi!=null){
			pageNavi.removeAllChildren(true);
		}
		
		//0. first
		CButton firstBt;
		// The second constructor argument is 1 only for the button of the page being shown.
		if(page_index==0)
			firstBt=new CButton("number_page.png",1,2);
		else
			firstBt=new CButton("number_page.png",0,2);
			
		firstBt.setTitle("1");
		
		firstBt.setUserData(0); //userData
		firstBt.setClickTarget(this, "onNaviButtonClicked");
		firstBt.setAnchorPoint(CGPoint.ccp(0f,0f));
		firstBt.setPosition(CGPoint.ccp(5f,8f));
		pageNavi.addChild(firstBt);
		
		
		//1. pre
		float cW=5+firstBt.getContentSize().width*ContextB1.hdPosition+5;//vi tri tiep theo
		CButton preBt= null;
		// The previous button appears only from the third page on, since on the second page its
		// label would equal the fixed "1".
		if(page_count>1 && page_index>1){
			preBt=new CButton("number_page.png",0,2,(""+(page_index)));//page_index
			preBt.setUserData(page_index-1);
			preBt.setClickTarget(this, "onNaviButtonClicked");
		}
		if(preBt!=null){
			preBt.setAnchorPoint(CGPoint.ccp(0f,0f));
			preBt.setPosition(CGPoint.ccp(cW,8f));
			pageNavi.addChild(preBt);
			cW+=preBt.getContentSize().width*ContextB1.hdPosition +5; //vi tri tiep theo
		}
		
		//2. current
		CButton curBt= null;
		// The current-page button is skipped on page 0, where the fixed "1" already stands for it.
		if(page_count>1 && page_index>0){
			curBt=new CButton("number_page.png",1,2,(""+(page_index+1)));//page_index+1
			curBt.setUserData(page_index);
			curBt.setClickTarget(this, "onNaviButtonClicked");
		}
		if(curBt!=null){
			curBt.setAnchorPoint(CGPoint.ccp(0f,0f));
			curBt.setPosition(CGPoint.ccp(cW,8f));
			pageNavi.addChild(curBt);
			cW+=curBt.getContentSize().width*ContextB1.hdPosition+5; //vi tri tiep theo
		}
		
		//3. next
		CButton nextBt= null;
		if(page_count>1 && page_index+1<page_count){
			nextBt=new CButton("number_page.png",0,2,(""+(page_index+2)));//page_index+2
			nextBt.setUserData(page_index+1);
			nextBt.setClickTarget(this, "onNaviButtonClicked");
		}
		if(nextBt!=null){
			nextBt.setAnchorPoint(CGPoint.ccp(0f,0f));
			nextBt.setPosition(CGPoint.ccp(cW,8f));
			pageNavi.addChild(nextBt);
			cW+=nextBt.getContentSize().width*ContextB1.hdPosition+5; //vi tri tiep theo
		}
		 
		//4. last
		CButton lastBt= null;
		// The last button is left out when the current or next button already shows page_count.
		if(page_count>1 && page_index!=page_count-1 && page_index+1!=page_count-1){
			lastBt=new CButton("number_page.png",0,2,""+page_count);//page_count
			lastBt.setUserData(page_count-1);
			lastBt.setClickTarget(this, "onNaviButtonClicked");
		}
		if(lastBt!=null){
			lastBt.setAnchorPoint(CGPoint.ccp(0f,0f));
			lastBt.setPosition(CGPoint.ccp(cW,8f));
			pageNavi.addChild(lastBt);
			cW+=lastBt.getContentSize().width*ContextB1.hdPosition+5; //vi tri tiep theo
		}
		
		//5. GOTO
		CButton gotoBt=new CButton("number_page.png",0,2);
		gotoBt.setTitle("?");
		// -1 is the marker onNaviButtonClicked uses to open the page-number input instead of
		// jumping.
		gotoBt.setUserData(-1); //userData
		gotoBt.setClickTarget(this, "onNaviButtonClicked");
		
		
		gotoBt.setAnchorPoint(CGPoint.ccp(0f,0f));
		
		gotoBt.setPosition(CGPoint.ccp(cW,8f));
		pageNavi.addChild(gotoBt);
		
	}//end f
	
	public void onNaviButtonClicked(Object sender){
		CButton button=(CButton)sender;
		
		// Each button's user data holds a zero-based page index, so it can be sent unchanged in
		// request 103.
		int toPage=((Integer)button.getUserData()).intValue();
		if(toPage!=-1){
			//page>1
			page_index=toPage;
			setTitle();
			ContextB1.c_request(this, 103, true, (new Object[]{ new Integer(ContextB1.user.userid),new Integer(page_index)}));
		}else{
			// ?
			showMessageInput(2,"Chuyển đến trang::",28,10,false);
		}
			
		
	}
	
	/**
	 * With more than one page the title appends the one-based current page and page_count, as "2/5".
	 */
	public void setTitle(){
		// With no pages the title shows zero, whatever new_notification_count holds.
		if(page_count>0){
			if(page_count==1)
				titleNotification.setString("Thông báo mới ("+new_notification_count+")");
			else
				titleNotification.setString("Thông báo mới ("+(new_notification_count)+") "+((page_index+1))+"/"+page_count);
		}else
			titleNotification.setString("Thông báo mới(0)");
	}
	
	
	/**
	 * Direction 2 steps back and 3 steps forward, clamped to 0..page_count−1; at either end, or
	 * for any other value, nothing is requested.
	 */
	public void gotoNewPage(int direction){
		switch (direction) {
		case 2: //left
			if(page_index>0){
				page_index--;
				setTitle();
				ContextB1.c_request(this, 103, true, (new Object[]{ new Integer(ContextB1.user.userid),new Integer(page_index)}));
			}
			
			break;
		case 3: //right
			if(page_index<page_count-1){
				page_index++;
				setTitle();
				ContextB1.c_request(this, 103, true, (new Object[]{ new Integer(ContextB1.user.userid),new Integer(page_index)}));
			}
			
			break;
		}
	}
	
	/**
	 * The selection is stored first because the invite menu and deleteNotification read
	 * currentNotification later. In edit mode a tap only leaves edit mode; otherwise the item is
	 * opened by notification type and node type, and the update request is sent even when no case
	 * matches.
	 */
	public void chooseExecute(Object sender){
		CListView list=(CListView)sender;
		
		//current notification
		if(notification_count>0){
			BO1CNotificationItem item=(BO1CNotificationItem)list.selectedItem;
			currentNotification= item;
		}
			
		if(((Integer)editButton.getUserData()).intValue()==1){
			//in edit state.
			
			offEditState();
		
		}else{
			
			if(notification_count>0){
				BO1CNotificationItem item=(BO1CNotificationItem)list.selectedItem;
				byte nodeType= item.getNode_type();
				switch (item.getNotification_type()){
			
					case 1: //node_status friend 
							// Type 1 opens the current user's own feed with no node preselected
							// (-1).
							gotoFeed((byte)0,ContextB1.user.userid,-1);
							break;
					case 2: //node_status
						switch (nodeType){
							case BO1Blog.NODE_TYPE_FEED:
								gotoFeed((byte)1,item.getNode_author_id(),item.getObject_node_id());
								break;
							case BO1Blog.NODE_TYPE_PHOTO:
								// For types 2 and 6 the photo is opened with the current user as
								// author; likes and tags pass the node's author.
								gotoPhoto(item.getObject_node_id(),ContextB1.user.userid);
								break;
							case BO1Blog.NODE_TYPE_ALBUM:
								gotoAlbum(item.getNode_author_id(),item.getObject_node_id());
								break;
							case BO1Blog.NODE_TYPE_GROUP_POST:
								gotoGroupPost(item.getNode_author_id(),item.getObject_node_id());
								break;	
						} //end switch node_type
						break;
					case 3: //comment
						switch (nodeType){
							case BO1Blog.NODE_TYPE_FEED:
								
								gotoFeed((byte)0,item.getNode_author_id(),item.getObject_node_id());
								break;
							case BO1Blog.NODE_TYPE_GROUP_POST:
								gotoGroupPost(item.getNode_author_id(),item.getObject_node_id());
								break;	
						} //end switch node_type
						break;
					case 4: //like
						switch (nodeType){
							case BO1Blog.NODE_TYPE_FEED:
								gotoFeed((byte)1,item.getNode_author_id(),item.getObject_node_id());
								break;
							case BO1Blog.NODE_TYPE_PHOTO:
								gotoPhoto(item.getObject_node_id(),item.getNode_author_id());
								break;
							case BO1Blog.NODE_TYPE_ALBUM:
								gotoAlbum(item.getNode_author_id(),item.getObject_node_id());
								break;
							case BO1Blog.NODE_TYPE_GROUP_POST:
								gotoGroupPost(item.getNode_author_id(),item.getObject_node_id());
								break;	
						} //end switch node_type
						break;
					case 5: //tag
						switch (nodeType){
							case BO1Blog.NODE_TYPE_FEED:
								gotoFeed((byte)1,item.getNode_author_id(),item.getObject_node_id());
								break;
							case BO1Blog.NODE_TYPE_PHOTO:
								gotoPhoto(item.getObject_node_id(),item.getNode_author_id());
								break;
							case BO1Blog.NODE_TYPE_ALBUM:
								gotoAlbum(item.getNode_author_id(),item.getObject_node_id());
								break;
							case BO1Blog.NODE_TYPE_GROUP_POST:
								gotoGroupPost(item.getNode_author_id(),item.getObject_node_id());
								break;	
						} //end switch node_type
						break;
					case 6: //node_status group post
						switch (nodeType){
							case BO1Blog.NODE_TYPE_FEED:
								gotoFeed((byte)1,item.getNode_author_id(),item.getObject_node_id());
								break;
							case BO1Blog.NODE_TYPE_PHOTO:
								gotoPhoto(item.getObject_node_id(),ContextB1.user.userid);
								break;
							case BO1Blog.NODE_TYPE_GROUP_POST:
								gotoGroupPost(item.getNode_author_id(),item.getObject_node_id());
								break;	
						} //end switch node_type
						break;
					case 7: //update group post
						switch (nodeType){
							case BO1Blog.NODE_TYPE_FEED:
								gotoFeed((byte)1,item.getNode_author_id(),item.getObject_node_id());
								break;
							case BO1Blog.NODE_TYPE_GROUP_POST:
								gotoGroupPost(item.getNode_author_id(),item.getObject_node_id());
								break;	
						} //end switch node_type
						break;
					case 10: //recomment friend
						gotoUserProfile(item.getObject_node_id());
						break;
					case 11: //group invite
						//option menu
						inviteOptionMenu.openOptionMenu(ContextB1.mainCCScene);
						break;
					case 12: //create group  
						// Type 12 passes the object node id as the group id, with -1 for no
						// selected post.
						gotoGroupPost(item.getObject_node_id(),-1);
						break;	
				}//end switch type				
				// Status byte 0 is sent when an item is opened; deleteNotification sends 1 for the
				// same id and type pair.
				ContextB1.gameCmd.sendBlogUpdateNotificationReq(item.getObject_node_id(),item.getNotification_type(),(byte)0);
				
				// Marks the item locally as read and restyles its text without waiting for a
				// reply.
				item.setNotification_status((byte)1);
				item.updateFont();
			}//end if count > 0
		}	
	}

	/**
	 * The feed screen's parent and displayHome are set before request 61, which carries the owner,
	 * 0, displayHome and the node to select.
	 */
	public void gotoFeed(byte displayHome, int ownerId, int selected_node_id){
		BO1FeedScreen.getInstance().setParentB1(this);
		BO1FeedScreen.getInstance().displayHome=displayHome;
		
		ContextB1.c_request(this, 61, true, (new Object[]{new Integer(ownerId),new Integer(0),new Byte(displayHome),new Integer(selected_node_id)}));
	}
	public void gotoAlbum(int author_id,int album_node_id){
		BO1GridAlbumScreen.getInstance().setParentB1(this);
		//loading node
		ContextB1.c_request(this, 77, true, (new Object[]{new Integer(author_id), new Integer(album_node_id), new Byte((byte)0), ""}));
	}
	/**
	 * Unlike the other routes this sends no request here; the photo screen is asked directly to
	 * view the node.
	 */
	public void gotoPhoto(int photo_node_id, int photo_author_id){
		BO1ViewPhotoScreen.getInstance().setParentB1(this);
		BO1ViewPhotoScreen.getInstance().viewPhotoByNodeID(photo_node_id,photo_author_id, null, (byte)0, false, null,(byte)1,(byte)1,true);
	}
	public void gotoUserProfile(int user_id){
		BO1UserProfileScreen userProfileScreen=BO1UserProfileScreen.getInstance();
		userProfileScreen.setParentB1(this);
		ContextB1.c_request(this, 69, true, (new Object[]{new Integer(user_id)}));
	}
	public void gotoGroupPost(int group_id,int selected_node_id){
		GroupPostScreen.getInstance().setParentB1(this);
		//request group Post
		ContextB1.c_request(this, 118, true, (new Object[]{new Integer(group_id),new Integer(0),new Integer(selected_node_id)}));
	}

	private COptionMenu inviteOptionMenu;
	/**
	 * Only choice 0 acts: request 117 with the user id, the stored notification's object node id
	 * and byte 7. It depends on chooseExecute having set currentNotification beforehand.
	 */
	public void onOptionMenuInvite(Object sender){
		COptionMenu menu= (COptionMenu)sender;
		if(notification_count>0){
			switch (menu.selectedId) {
			case 0: //chap nhan
				ContextB1.c_request(this, 117, true, (new Object[]{new Integer(ContextB1.user.userid),new Integer(currentNotification.getObject_node_id()),new Byte((byte)7)}));
				break;

			default:
				break;
			}
		}
		
	}
	
	/**
	 * notification_count is the size of the last list given to setNotificationList; page_index is
	 * zero-based and page_count is the total page count.
	 */
	private short notification_count;
	private short new_notification_count;
	private int page_count;
	private int page_index;
	
	
	private BO1CNotificationItem currentNotification;
	/**
	 * The title is set before the list and the page buttons are rebuilt last, since both read the
	 * page_count and page_index stored here. The list size is narrowed to short.
	 */
	public void setNotificationList(Vector<CListViewItem> itemNotificationList,short newNotificationCount,int pageCount,int pageIndex){
		BO1BlogMainMenuScreen.getInstance().refreshAnyway=true;
				
		setNew_notification_count(newNotificationCount);
		
		notification_count= (short)itemNotificationList.size();
				
		page_count=pageCount;
		page_index= pageIndex;
		
		setTitle();
		
		lvNotification.setList(itemNotificationList,bg);
		lvNotification.onActivate();
		
		buildNaviButtons();
		
	}

	public void setNew_notification_count(short newNotificationCount) {
		new_notification_count=newNotificationCount;
	}
	
	@Override
	public Object[] getParentParams(){
		// Returns the same user id and page pair that every request 103 in this screen sends.
		return new Object[]{new Integer(ContextB1.user.userid),new Integer(page_index)};
	}
	
	@Override
	public void loadingScreen(Object[] data){
		BO1Blog.beingBackScreen=true;
		ContextB1.c_request(this, 103, true, data);
	}
	
	@Override
	public void fly(boolean toRight){
		// A swipe to the right goes to the previous page and a swipe to the left to the next.
		if(toRight)
			gotoNewPage(2);
		else
			gotoNewPage(3);
	}
	
	/**
	 * Acts on the last tapped item: sends status byte 1 for it, then reloads the current page.
	 * currentNotification is not cleared here.
	 */
	public void deleteNotification(){
	
			BO1CNotificationItem notification= currentNotification;
			if(notification!=null){
				int object_node_id= notification.getObject_node_id();
				byte notification_type= notification.getNotification_type(); 
				
				
				ContextB1.gameCmd.sendBlogUpdateNotificationReq(object_node_id,notification_type,(byte)1);
				ContextB1.c_request(this, 103, true, (new Object[]{ new Integer(ContextB1.user.userid),new Integer(page_index)}));

			}
		
	}
	
	@Override
	public void messageBoxInputExecute(String text){
		// Only input type 28, opened from the "?" page button, is handled.
		switch(messageBoxInputType){
			case 28: //lay page to goi request
				toPage(text);
	
				break;
			
		}
	}
	
	/**
	 * Input is one-based: "3" with page_count 5 sets page_index 2. "0", "6" or non-numeric text
	 * fail the range check and show the page error instead.
	 */
	public void toPage(String text){
		int page=-1;
		try{
			page =Integer.parseInt(text);
		}catch(Exception e){
			// invalid input leaves page at -1
		}
		if(page>=1&& page<=page_count){
			page_index=page-1;
			setTitle();
			ContextB1.c_request(this, 103, true, (new Object[]{ new Integer(ContextB1.user.userid),new Integer(page_index)}));
		}else{ 
			ContextB1.showCNotifyMessage(-1,BO1Blog.PAGE_INCORRECT, this);
		}
	}

	/**
	 * Toggles the flag in the button's user data between 0 and 1, swaps the title and switches
	 * every list item's edit state to match.
	 */
	public void onEditNotificationClicked(Object sender){
		CButton button=(CButton)sender;
		Integer state=((Integer)button.getUserData());
		if(state.intValue()==0){
			//o state
			button.setUserData(1);
			button.setTitle("Xong");
			
			//listview item. 
			Vector<CListViewItem> listItem= lvNotification.getListItem();
			
			if(listItem.size()>0){
				for (CListViewItem listNode : listItem) {
					BO1CNotificationItem node= (BO1CNotificationItem)listNode;
					node.changeEditState(true);
				}
			}
		}else{
			//o edit status
			button.setUserData(0);
			button.setTitle("Sửa");
			
			//listview item. 
			Vector<CListViewItem> listItem= lvNotification.getListItem();
			if(listItem.size()>0){
				for (CListViewItem listNode : listItem) {
					BO1CNotificationItem node= (BO1CNotificationItem)listNode;
					node.changeEditState(false);
				}
			}
		}
	}
	
	/**
	 * Forces normal mode without reading the current flag, so calling it when already off has no
	 * visible effect.
	 */
	public void offEditState(){
		editButton.setUserData(0);
		editButton.setTitle("Sửa");
		Vector<CListViewItem> listItem= lvNotification.getListItem();
		if(listItem.size()>0){
			for (CListViewItem listNode : listItem) {
				BO1CNotificationItem node= (BO1CNotificationItem)listNode;
				node.changeEditState(false);
			}
		}
	}
}

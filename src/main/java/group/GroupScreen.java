/*
 * Shows a paged list of groups and lets the user search, sort, page through, join, leave, create,
 * delete, view or donate to them. Every user action (context menu, sort menu, page buttons,
 * swipes, text prompts) updates the shared paging, sort and search fields and then calls
 * requestListGroup, which sends them all in one request. setGroupList takes a page of results with
 * the matching state and rebuilds the title, context menu, list and page buttons. Selecting a list
 * item stores currentGroup, which the group option menu, the donation prompt, deleteGroup and
 * outGroup all act on later.
 */
package group;

import big.game.group.BO1Screen;
import big.game.group.ContextB1;

import blog.BO1Blog;
import blog.BO1BlogMainMenuScreen;
import blog.BO1UserProfileScreen;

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
import ui.CPopupPanel;

/**
 * Reached through getInstance as one shared screen; clearInstance drops it so the next getInstance
 * builds a fresh layout.
 */
public class GroupScreen extends BO1Screen {
	public static final int OPTION_MENU_ON_GROUP 			= 0x01;
	public static final int OPTION_MENU_SORT_TYPE 			= 0x02;

	private static GroupScreen groupScreen = null;
	/**
	 * Set by chooseExecute and read later by onOptionMenuGroup, deleteGroup, outGroup and the
	 * donation prompt; it is null until an item is picked, and those paths then do nothing.
	 */
	private CGroupItem currentGroup;

    /**
     * page_count is the total number of pages and page_index is zero-based, so page_index 2 is
     * shown to the user as page 3.
     */
    private int page_count;
	private int page_index;
    private byte searchType = BO1Blog.GROUP_SEARCH_TYPE_ALL;
    /**
     * requestListGroup blanks this unless searchType is a text search, so this initial value is
     * only a placeholder.
     */
    private String searchText = " ";
    private byte sortType = BO1Blog.GROUP_SORT_TYPE_BY_DATE;   //selected field for sort
    /**
     * Kept at 1 or -1: onOptionMenuSort resets it to 1 for a new sort field and negates it when
     * the same field is chosen again.
     */
    private byte sortDirection = 1;   //sort direction

	/**
	 * bg is the centred panel that holds the title, search bar and list; pageNavi sits inside the
	 * search bar and is emptied and refilled by buildNaviButtons.
	 */
	private CCNode bg,pageNavi;
	private CCLabel titleGroup;

	private CListView lvGroup;

	private CContextMenu _contextMenu;
	private COptionMenu _optionMenuOnGroup;
	private COptionMenu _optionMenuSortType;

	public static GroupScreen getInstance(){
		if (groupScreen == null)
			groupScreen = new GroupScreen();
		return groupScreen;
	}
	public static void clearInstance(){
		groupScreen = null;
	}

	/**
	 * Builds the whole layout once: a centred background, the panel, a header strip at the panel's
	 * top, the search bar just below it, the title label above the strip and the list filling the
	 * panel. Callbacks are bound by method name as strings, so renaming those public methods
	 * breaks them without a compile error.
	 */
	public GroupScreen(){
		type = 40;
		owner_id = -1;

		CCSprite bgS = CCSprite.sprite("background.jpg");
		float width, height;
		width = getWidth();
		height = getHeight();
		bgS.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		bgS.setPosition(CGPoint.ccp( width/2, height/2));
		this.addChild(bgS);

		//set bg parent
		CCSprite groupBg = CCSprite.sprite("bg_panel2.png");
		groupBg.setAnchorPoint(CGPoint.ccp(0.0f,0.0f));
		groupBg.setPosition(CGPoint.ccp(0,0));
		bg = CCNode.node();
		bg.setContentSize(CGSize.make(groupBg.getContentSize().width, groupBg.getContentSize().height));
		bg.setAnchorPoint(CGPoint.ccp(0.0f,0.0f));
		// Centres the scaled panel horizontally, for example screen width 480, panel width 400 and
		// hdPosition 1 give x = 40; y stays 7.
		bg.setPosition(CGPoint.ccp(
				(getContentSize().width - bg.getContentSize().width * ContextB1.hdPosition)/2, 
				7));
		bg.addChild(groupBg);
		this.addChild(bg);
		//
		CCSprite topDesc = CCSprite.sprite("tab2.png");
		float topDescW = topDesc.getContentSize().width;
		// Uses the right half of the tab image, then scales it horizontally by panel width over
		// sprite width so the strip spans the panel.
		topDesc.setTextureRect(CGRect.make(topDescW/2, 0, topDescW/2, topDesc.getContentSize().height));
		topDesc.setScaleX(bg.getContentSize().width/topDesc.getContentSize().width);
		topDesc.setAnchorPoint(CGPoint.ccp(0.0f,0.0f));
		topDesc.setPosition(CGPoint.ccp(
				0,
				bg.getContentSize().height * ContextB1.hdPosition));
		bg.addChild(topDesc);
		//
		CCSprite titleSearchBg = CCSprite.sprite("title_search.png");
		titleSearchBg.setAnchorPoint(CGPoint.ccp(0.0f,0.0f));
		titleSearchBg.setPosition(CGPoint.ccp(0,0));
		CCNode titleSearch = CCNode.node();
		titleSearch.setContentSize(CGSize.make(titleSearchBg.getContentSize().width, titleSearchBg.getContentSize().height));
		titleSearch.setAnchorPoint(CGPoint.ccp(0.0f,0.0f));
		titleSearch.setPosition(CGPoint.ccp(
				0, 
				topDesc.getPosition().y - (titleSearch.getContentSize().height * ContextB1.hdPosition)));
		titleSearch.addChild(titleSearchBg);
		bg.addChild(titleSearch);
		//
		pageNavi = CCNode.node();
		pageNavi.setContentSize(titleSearch.getContentSize());
		pageNavi.setAnchorPoint(CGPoint.ccp(0.0f,0.0f));
		pageNavi.setPosition(CGPoint.ccp(0.0f, 0.0f));
		titleSearch.addChild(pageNavi);
		//
		CButton searchBtn = new CButton("tb_search.png", 2);
		searchBtn.setClickTarget(this, "onSearchBtnClicked");
		searchBtn.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
		// Right-aligns the search button inside the bar with a 5-unit margin from its right edge.
		searchBtn.setPosition(CGPoint.ccp(
				titleSearch.getContentSize().width * ContextB1.hdPosition - searchBtn.getContentSize().width * ContextB1.hdPosition - 5, 
				8));
		titleSearch.addChild(searchBtn);
		//
		titleGroup = CCLabel.makeLabel(" ", bg.getContentSize().width - 5, 20,
				CCLabel.TextAlignment.CENTER, "Arial-BoldMT",
				15);
		titleGroup.setAnchorPoint(CGPoint.ccp(0.5f, 0.0f));
		titleGroup.setPosition(CGPoint.ccp(
				(bg.getContentSize().width * ContextB1.hdPosition)/2, 
				topDesc.getPosition().y + 5));
		bg.addChild(titleGroup);
		//--------------------
		lvGroup = new CListView(bg, 0, 0, titleSearch.getContentSize().height * ContextB1.hdPosition, 0);
		lvGroup.setItemSelectedTarget(this, "chooseExecute");
		lvGroup.setAnchorPoint(CGPoint.ccp(0.0f,0.0f));
		lvGroup.setPosition(CGPoint.ccp(
				0, 
				0));
		bg.addChild(lvGroup);
		
		// These ids are the values onContextMenuClick switches on; ids 1 and 2 are shown or hidden
		// by setVisibleOfContextMenu.
		_contextMenu = new CContextMenu();
		_contextMenu.addItem(1, "Toàn bộ");
		_contextMenu.addItem(2, "Bang của bạn");
		_contextMenu.addItem(3, "Sắp xếp>>");
		_contextMenu.addItem(4, "Tạo mới");
		_contextMenu.addItem(5, "Giới thiệu");
		_contextMenu.addItem(6, "Cách tính level");
		_contextMenu.addItem(7, "Góp ý");
		_contextMenu.addItem(9, "Màn hình chính");
		_contextMenu.onActivate();
		this.addChild(_contextMenu, ContextB1.Z_ORDER_CONTEXT_MENU);
		_contextMenu.setClickTarget(this, "onContextMenuClick");

		_optionMenuOnGroup = new COptionMenu("Lựa chọn");// parent menu
		// BO1Blog fills the item list; the indices that chooseExecute shows or hides and the cases
		// in onOptionMenuGroup refer to those items.
		BO1Blog.setCActionsOnGroupOptionMenu(_optionMenuOnGroup);
		_optionMenuOnGroup.setClickTarget(this, "onOptionMenuGroup");

		_optionMenuSortType = new COptionMenu("Lựa chọn");// parent menu
		BO1Blog.setCSortTypeGroupOptionMenu(_optionMenuSortType);
		_optionMenuSortType.onActivate();
		_optionMenuSortType.setClickTarget(this, "onOptionMenuSort");
	}
	//------------------
	public void buildNaviButtons(){
		if (pageNavi != null)
			pageNavi.removeAllChildren(true);
		CButton firstBt;
		// The variant with 1 marks the button of the page being shown, as curBt does below.
		if (page_index == 0)
			firstBt = new CButton("number_page.png", 1, 2);
		else
			firstBt = new CButton("number_page.png", 0, 2);
		firstBt.setTitle("1");
		// Each button's user data is the zero-based page it jumps to; onNaviButtonClicked reads it
		// back.
		firstBt.setUserData(0);
		firstBt.setClickTarget(this, "onNaviButtonClicked");
		firstBt.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
		firstBt.setPosition(CGPoint.ccp(
				5, 
				8));
		pageNavi.addChild(firstBt);
		//------------
		float cW = 5 + firstBt.getContentSize().width * ContextB1.hdPosition + 5;
		//Page before button
		CButton preBt = null;
		// Skipped at page_index 1 because the previous page would then be page 1, which firstBt
		// already covers.
		if ((page_count > 1) && (page_index  > 1)){
			preBt = new CButton("number_page.png", 0, 2, "" + page_index);
			preBt.setUserData(page_index-1);
			preBt.setClickTarget(this, "onNaviButtonClicked");
		}
		if (preBt != null){
			preBt.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
			preBt.setPosition(CGPoint.ccp(
					cW, 
					8));
			pageNavi.addChild(preBt);
			cW = cW + preBt.getContentSize().width * ContextB1.hdPosition + 5;
		}
		//Current page
		CButton curBt = null;
		if ((page_count > 1) && (page_index > 0)){
			curBt = new CButton("number_page.png", 1, 2, "" + (page_index + 1));
			curBt.setUserData(page_index);
			curBt.setClickTarget(this, "onNaviButtonClicked");
		}
		if (curBt != null){
			curBt.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
			curBt.setPosition(CGPoint.ccp(
					cW, 
					8));
			pageNavi.addChild(curBt);
			cW = cW + curBt.getContentSize().width * ContextB1.hdPosition + 5;
		}
		//Next button
		CButton nextBt = null;
		if ((page_count > 1) && ((page_index + 1) < page_count)){
			nextBt = new CButton("number_page.png", 0, 2, "" + (page_index + 2));
			nextBt.setUserData(page_index+1);
			nextBt.setClickTarget(this, "onNaviButtonClicked");
		}
		if (nextBt != null){
			nextBt.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
			nextBt.setPosition(CGPoint.ccp(
					cW, 
					8));
			pageNavi.addChild(nextBt);
			cW = cW + nextBt.getContentSize().width * ContextB1.hdPosition + 5;
		}
		//Last page button
		CButton lastBt = null;
		// Left out when the current or next button already shows the last page, so no page number
		// appears twice.
		if ((page_count > 1) && (page_index != (page_count - 1)) && (page_index + 1 != (page_count - 1)) ){
			lastBt = new CButton("number_page.png", 0, 2, "" + page_count);
			lastBt.setUserData(page_count-1);
			lastBt.setClickTarget(this, "onNaviButtonClicked");
		}
		if (lastBt != null){
			lastBt.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
			lastBt.setPosition(CGPoint.ccp(
					cW, 
					8));
			pageNavi.addChild(lastBt);
			cW = cW + lastBt.getContentSize().width * ContextB1.hdPosition + 5;
		}
		CButton gotoBt = new CButton("number_page.png", 0, 2);
		gotoBt.setTitle("?");
		// -1 is the marker onNaviButtonClicked uses to open the page-number prompt instead of
		// jumping.
		gotoBt.setUserData(-1);
		gotoBt.setClickTarget(this, "onNaviButtonClicked");
		gotoBt.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
		gotoBt.setPosition(CGPoint.ccp(
				cW, 
				8));
		pageNavi.addChild(gotoBt);
	}
	public void onNaviButtonClicked(Object _sender) {
		CButton sender = (CButton)_sender;
		// The page input prompt uses code 28, which messageBoxInputExecute routes to toPage for
		// range checking.
		int toPage = ((Integer)sender.getUserData()).intValue();
		if (toPage != -1){
			page_index = toPage;
			setTitle();
			requestListGroup();
		}
		else
			showMessageInput(2, "Chuyển đến trang:", 28, 10, false);		
	}

	//set title name
	public void setTitle(){
		// A page fraction appears only with more than one page; page_index 2 of 5 shows "3/5".
		if (page_count > 0){
			if (page_count == 1)
				titleGroup.setString("Bang hội");
			else
				titleGroup.setString("Bang hội " + (page_index + 1) + "/" + page_count);
		}
		else
			titleGroup.setString("Bang hội(0)");
	}

	//event select Group item - show options for the group
	public void chooseExecute(Object _sender) {
		// Option items are shown by role: 0 always, 1 (join) only for a non-author who has not
		// joined, 2 (quit) only for a non-author who has joined, 3 only for the author, and 5
		// (delete) only when the user's rights have bit 0x40000000. Indices not set here keep
		// their current visibility.
		CListView sender = (CListView)_sender;
		CGroupItem curGroup = (CGroupItem)sender.selectedItem;
		currentGroup = curGroup;
		if(currentGroup != null){
			int cur_user_id = ContextB1.user.userid;
			_optionMenuOnGroup.setVisibled(0, true);
			_optionMenuOnGroup.setVisibled(1, (cur_user_id != curGroup.author_id)&(curGroup.joined == 0));
			_optionMenuOnGroup.setVisibled(2, (cur_user_id != curGroup.author_id)&(curGroup.joined == 1));
			_optionMenuOnGroup.setVisibled(3, (cur_user_id == curGroup.author_id));
			_optionMenuOnGroup.setVisibled(5, (ContextB1.user.rights & 0x40000000) > 0);
			_optionMenuOnGroup.onActivate();	
			_optionMenuOnGroup.openOptionMenu(ContextB1.mainCCScene);
        }
	}
	//go to page new
	public void gotoNewPage(int direction){
		// Only codes 2 (previous) and 3 (next) act, and each is bounds-checked, so a swipe past
		// the first or last page sends no request.
		switch (direction) {
		//touch move left
		case 2: //move left
			if (page_index > 0) {
				page_index--;
				this.setTitle();
				this.requestListGroup();
			}
			break;
			//touch move right
		case 3: //move right
			if (page_index < (page_count - 1)) {
				page_index++;
				this.setTitle();
				this.requestListGroup();
			}
			break;
		default:
			break;
		}
	}
	//==========================================================================================
	public void setGroupList(byte _sortType, byte _sortDirection, byte _searchType, int _page_count, int _page_index, Vector<CListViewItem> _itemGroupList){
		this.sortType = _sortType;
		this.sortDirection = _sortDirection;
		this.searchType = _searchType;
		this.page_count = _page_count;
		this.page_index = _page_index;
		this.setTitle();
		this.setVisibleOfContextMenu();
		lvGroup.setList(_itemGroupList, bg);
		lvGroup.onActivate();
		buildNaviButtons();
		// The context menu is removed and re-added after the list is rebuilt, so it stays above the
		// list.
		removeChild(_contextMenu, false);
		this.addChild(_contextMenu, ContextB1.Z_ORDER_CONTEXT_MENU);
	}

	public void onOptionMenuGroup(Object _sender) {
		COptionMenu sender = (COptionMenu) _sender;
		int item = sender.selectedId;
		// Captured once, so every case acts on the group selected when the menu opened.
		final CGroupItem group = currentGroup;
		if (group != null){
			switch (item) {
			case 0: //view group posts
				GroupPostScreen.getInstance().setParentB1(this);

				ContextB1.c_request(this, 
						118, 
						true, 
						new Object[] { group.group_id, 0, -1});

				break;
			case 1: //join group
				ContextB1.c_request(this, 
						117, 
						true, 
						new Object[] { ContextB1.user.userid, group.group_id, (byte) 0 });
				// Marked joined locally right after sending the request, without waiting for a
				// reply; outGroup sends the same request code with flag 1 and clears it.
				group.joined = 1;
				break;
			case 2: //Quit group
				// Quit and delete (case 5) only ask for confirmation here; outGroup and
				// deleteGroup send the matching requests for currentGroup.
				ContextB1.showCNotifyMessage(48, "Bạn có đồng ý rời bang?", this);
				break;
			case 3:
				ContextB1.c_request(this, 
						114, 
						true, 
						new Object[] { group.group_id });
				break;
			case 4: //member list
				MemberScreen.getInstance().setParentB1(this);

				ContextB1.c_request(this, 
						120, 
						true, 
						new Object[] { group.group_id, 0, (byte) 1, "" });
				break;
			case 5: //delete group
				ContextB1.showCNotifyMessage(45, "Bạn có đồng ý xóa?", this);
				break;
			case 6: //view author profile
				BO1UserProfileScreen userProfileScreen = BO1UserProfileScreen.getInstance();
				userProfileScreen.setParentB1(this);
				ContextB1.c_request(this, 
						69, 
						true, 
						new Object[] { group.author_id });
				break;
			case 8: //transfer money to group
				ContextB1.mainTextEdit.setMaxLength(100);
				// Input code 22 is handled in messageBoxInputExecute, which passes the raw text
				// and the selected group id to BO1Blog.transferGroupMoney.
				showMessageInput(2, "Số tiền bạn muốn chuyển cho Bang::", 22);
				break;
			default:
				break;
			}	
		}
		
	}

	public void onOptionMenuSort(Object _sender) {
		COptionMenu sender = (COptionMenu) _sender;
		int item = sender.selectedId;
		// selecting the current sort field again reverses the direction
		switch (item) {
		case 0:
			if (this.sortType == BO1Blog.GROUP_SORT_TYPE_BY_POINT_COUNT)
				this.sortDirection = (byte)-this.sortDirection;
			else{
				this.sortDirection = 1;
				this.sortType = BO1Blog.GROUP_SORT_TYPE_BY_POINT_COUNT;
			}
			break;
		case 1:
			if (this.sortType == BO1Blog.GROUP_SORT_TYPE_BY_DATE)
				this.sortDirection = (byte)-this.sortDirection;
			else{
				this.sortDirection = 1;
				this.sortType = BO1Blog.GROUP_SORT_TYPE_BY_DATE;
			}
			break;
		case 2:
			if (this.sortType == BO1Blog.GROUP_SORT_TYPE_BY_MEMBER_COUNT)
				this.sortDirection = (byte)-this.sortDirection;
			else{
				this.sortDirection = 1;
				this.sortType = BO1Blog.GROUP_SORT_TYPE_BY_MEMBER_COUNT;
			}
			break;
		case 3:
			if (this.sortType == BO1Blog.GROUP_SORT_TYPE_BY_VIEW_COUNT)
				this.sortDirection = (byte)-this.sortDirection;
			else{
				this.sortDirection = 1;
				this.sortType = BO1Blog.GROUP_SORT_TYPE_BY_VIEW_COUNT;
			}
			break;
		default:
			break;
		}
		this.requestListGroup();
	}
	//Open contextmenu
	//---------------------------------------------------
	@Override
	public void onMenuButtonClicked(Object sender) {
		_contextMenu.onToggleMenu(sender);
	}
	
	/*
	 * Process event click item of context menu
	 */
	public void onContextMenuClick(Object _sender){
		CContextMenu sender = (CContextMenu)_sender;
		switch (sender.selectedId) {
		// Cases 1 and 2 switch the search scope and go back to page 0 so the new list starts at
		// its first page.
		case 0: // search group by name
			this.showMessageInput(0,
					"Vui lòng nhập tên bang hội:", 19);
			break;
		case 1: // List all groups
			this.searchType = BO1Blog.GROUP_SEARCH_TYPE_ALL;
			this.page_index = 0;
			this.requestListGroup();
			break;
		case 2: // List groups of user
			this.searchType = BO1Blog.GROUP_SEARCH_TYPE_YOUR_GROUP;
			this.page_index = 0;
			this.requestListGroup();
			break;
		case 3: // Sort
			_optionMenuSortType.openOptionMenu(ContextB1.mainCCScene);
			break;
		case 4: // New
            // Creating a group is refused when has_group is 1; otherwise the user's rights need
            // bit 0x4000, and without it a notification with id 28 asks about enabling the
            // feature.
            if (ContextB1.has_group ==1) {
                ContextB1.showCNotifyMessage(-1, "Mỗi nick chỉ được phép tạo 1 bang hội", this);
                
			}else {
				if ((ContextB1.user.rights & 0x4000) > 0) {
					NewGroupPanel newGroupPanel= NewGroupPanel.getInstance();
					newGroupPanel.setGroupScreen(-1, "", "", 200, (byte) 1, "");//new group
					CPopupPanel popupPanel = new CPopupPanel();
					popupPanel.setPanel(newGroupPanel);
					popupPanel.setTitle("Tạo bang hội mới");
					popupPanel.showPopup(ContextB1.mainCCScene);
				} else
					ContextB1.showCNotifyMessage(
							28,
							"Bạn chưa kích hoạt chức năng này. Bạn có muốn kích hoạt nó?",
							this);
			}
			break;
		case 5: // info
			// Cases 5 and 6 send the same request code and differ only in the message type
			// constant from BO1Blog.
			ContextB1.c_request(this, 122, true,
					new Object[] {
							BO1Blog.UNIVERSAL_MSG_TYPE_GROUP_RULES,
							Integer.valueOf(0), new byte[] {} });
			break;
		case 6: // how level
			ContextB1.c_request(this, 122, true,
					new Object[] { BO1Blog.UNIVERSAL_MSG_TYPE_CALCULATE_GROUP_LEVEL,
							Integer.valueOf(0), new byte[] {} });
			break;
		case 7: // feedback
			showMessageInput(0, "Nội dung góp ý:",
					3);
			break;
		case 9: // Go main menu
			BO1BlogMainMenuScreen.getInstance().goToBlogMainMenu(
					2);
			break;
		default:
			break;
		}
	}
	//---------------------------------------------------

	@Override
	public void fly(boolean toRight) {
		// A swipe to the right goes to the previous page (code 2); any other swipe goes to the
		// next page (code 3).
		if (toRight)//to right 
			gotoNewPage(2);
		else// to left
			gotoNewPage(3);
	}
	@Override
	public void messageBoxInputExecute(String text) {
		// Input types are compared with the codes this class passes to showMessageInput: 28 page
		// jump, 19 name search, 3 feedback, 22 donation.
		if (messageBoxInputType == 28){
			toPage(text);
		}
		else if (messageBoxInputType == 19){
			// An empty or whitespace-only name is rejected with a notice, and the search state is
			// left unchanged.
			if (text.trim().equals(""))
				ContextB1.showCNotifyMessage(-1, "Vui lòng nhập tên bang hội", ContextB1.currentScreen);
			else{
				this.searchType = BO1Blog.GROUP_SEARCH_TYPE_BY_TEXT;
				//noi dung can tim search
				this.searchText = text;
				// A new result starts at its first page.
				this.page_index = 0;
				this.requestListGroup();
			}
		}
		else if (messageBoxInputType == 3) {// Feed back
			ContextB1.c_request(this, 25, true,
					new Object[] { text });
		}
		else if (messageBoxInputType == 22) {// Donate for group
			CGroupItem group = this.currentGroup;
			if (group != null){
				BO1Blog.transferGroupMoney(this, group.group_id, text, (byte)0);
			}
		}
	}   
	/*
	 * Request list group
	 */
	//--------------------------------------------------------
	public void requestListGroup(){
		// Search text is sent only for a name search; otherwise it is blanked so a stale term is not
		// sent.
		if (this.searchType != BO1Blog.GROUP_SEARCH_TYPE_BY_TEXT)
			this.searchText = "";
		// The request carries the full list state in a fixed order: zero-based page, sort field,
		// sort direction, search type and search text, followed by -1.
		ContextB1.c_request(this, 
				115, true,  
				new Object[] { this.page_index, this.sortType, this.sortDirection, this.searchType, this.searchText, -1});
	}
	//------------------------ Enable menu context --------------------
	//Set visible of item in menu context 
	public void setVisibleOfContextMenu(){
		// Visibility of these two entries depends on the search type. resetPosition re-lays out the
		// menu afterwards.
		_contextMenu.setVisibled(1, (this.searchType != BO1Blog.GROUP_SEARCH_TYPE_ALL));
		_contextMenu.setVisibled(2, (this.searchType != BO1Blog.GROUP_SEARCH_TYPE_YOUR_GROUP));
		_contextMenu.resetPosition();
	}
	//Request delete group
	public void deleteGroup(){
		CGroupItem group = this.currentGroup;
		// Does nothing when no group is selected.
		if(group != null){
			ContextB1.c_request(this, 
					123, 
					true, 
					new Object[] { group.group_id});
		}
	}
	//Request leave group
	public void outGroup(){
		CGroupItem group = this.currentGroup;
		if(group != null){
			ContextB1.c_request(this, 
					117, 
					true, 
					new Object[] { ContextB1.user.userid, group.group_id, (byte) 1 });
			// Cleared locally right after the request is sent, just as joining sets it to 1 in
			// onOptionMenuGroup.
			group.joined = 0;
		}
	}
	//---------------------------------------------------------

	public void toPage(final String text){
		// Text that does not parse leaves -1, which fails the range check. Valid input is 1 to
		// page_count: "3" with 5 pages gives page_index 2. With page_count 0, every input is
		// rejected.
		int page = -1;
		try{
			page = Integer.parseInt(text);
		}catch (Exception e) {}
		if ((page >= 1) && (page <= this.page_count)){
			page_index = page - 1;
			this.setTitle();
			this.requestListGroup();
		}
		else
			ContextB1.showCNotifyMessage(-1, BO1Blog.PAGE_INCORRECT, this);
	}

	/**
	 * Opens the same name prompt (code 19) as the search path in onContextMenuClick.
	 */
	public void onSearchBtnClicked(Object sender) {
		this.showMessageInput(0,
				"Vui lòng nhập tên bang hội:", 19);
	}
	
	

}

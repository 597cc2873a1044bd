/*
 * A paged album-list screen for one owner's blog, kept as a lazily built singleton. setAlbumList
 * loads a page of items, sets the title, decides from ownership which menus apply and rebuilds the
 * page buttons. Page buttons, swipes, the "?" jump and search all change page_index or the search
 * state and then call requestListAlbum, which sends request 79 with owner, page and search text.
 * Menu picks and typed input are routed through the click targets and messageBoxInputType into
 * album actions such as open, rename, delete, permissions and set-top.
 */
package blog;

import big.game.group.BO1Screen;
import big.game.group.ContextB1;
import big.game.group.Utils;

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

public class BO1ListAlbumScreen extends BO1Screen {

	/**
	 * Shared instance; null until getInstance first builds it and again after clearInstance, so
	 * the next getInstance builds a fresh screen.
	 */
	private static BO1ListAlbumScreen listAlbumScreen=null;

	private int album_count;
	private int page_count;
	private int page_index;

	private boolean is_author;
	private BO1CListAlbumItem currentAlbum;
	/**
	 * Tests bit 29 of the user's rights once, when the screen is built, so later changes to those
	 * rights are not seen by this instance.
	 */
	private boolean isAlbumAdmin = (ContextB1.user.rights & (1 << 29))>0;

	private byte searchType = BO1Blog.ALBUM_SEARCH_TYPE_ALL;
	/**
	 * Holds " " rather than an empty string when no text search is active; this is the value sent
	 * with request 79 in that case.
	 */
	private String searchText = " ";
	
	private COptionMenu _optionMenuOnAlbum;
	private COptionMenu _optionMenuOnSearch;

	/**
	 * Points at _optionMenuOnAlbum when the viewer owns the list and is null otherwise;
	 * chooseExecute uses this to open an album directly or show the menu.
	 */
	private COptionMenu _optionMenu;

	private CCNode bg;
	
	private CCNode pageNavi;
	private CCLabel titleAlbum;
	private CListView lvAlbum;
	
	private CContextMenu _contextMenu;
	
	public BO1ListAlbumScreen() {
		super();
		this.type = 30;

		_optionMenuOnAlbum = new COptionMenu("Lựa chọn");
		_optionMenuOnAlbum.addItem(0,"Xem","om.png");
		_optionMenuOnAlbum.addItem(1,"Xóa album","om.png");
		_optionMenuOnAlbum.addItem(2,"Thay tên","om.png");
		_optionMenuOnAlbum.addItem(4,"Quyền xem","om.png");
		_optionMenuOnAlbum.addItem(6, "Lên hot album", "om.png");
		_optionMenuOnAlbum.onActivate();
		_optionMenuOnAlbum.setClickTarget(this, "onOptionMenu");
		
		_optionMenuOnSearch = new COptionMenu("Lựa chọn");
		_optionMenuOnSearch.addItem(7,"Tìm kiếm","om.png");
		_optionMenuOnSearch.addItem(8,"Toàn bộ","om.png");
		_optionMenuOnSearch.onActivate();
		_optionMenuOnSearch.setClickTarget(this, "onOptionMenuSearch");
		
		_optionMenu = null;
		
		CCSprite bgS = CCSprite.sprite("background.jpg");
		float _w = getWidth();
		float _h = getHeight();
		bgS.setAnchorPoint(CGPoint.ccp(0.5f,0.5f));
		bgS.setPosition(CGPoint.ccp(_w/2,_h/2));
		addChild(bgS);
		
		CCSprite albumBg = CCSprite.sprite("bg_panel2.png");
		albumBg.setAnchorPoint(CGPoint.ccp(0,0));
		albumBg.setPosition(CGPoint.ccp(0,0));
		bg = CCNode.node();
		bg.setContentSize(CGSize.make(albumBg.getContentSize().width, albumBg.getContentSize().height));
		bg.setAnchorPoint(CGPoint.ccp(0,0));
		// Centres the panel horizontally using its width scaled by hdPosition, and lifts it 7
		// units from the bottom.
		bg.setPosition(CGPoint.ccp(((getContentSize().width - bg.getContentSize().width*ContextB1.hdPosition)/2),7));
		bg.addChild(albumBg);
		addChild(bg);
		
		CCSprite topDesc = CCSprite.sprite("tab2.png");
		float topDescW = topDesc.getContentSize().width;
		// Shows only the right half of tab2.png, then stretches it horizontally to the panel
		// width.
		topDesc.setTextureRect(CGRect.make(topDescW/2, 0, topDescW/2, topDesc.getContentSize().height));
		topDesc.setScaleX(bg.getContentSize().width/topDesc.getContentSize().width);
		topDesc.setAnchorPoint(CGPoint.ccp(0,0));
		topDesc.setPosition(CGPoint.ccp(0,bg.getContentSize().height*ContextB1.hdPosition));
		bg.addChild(topDesc);
		
		CCSprite titleSearchBg = CCSprite.sprite("title_search.png");
		titleSearchBg.setAnchorPoint(CGPoint.ccp(0,0));
		titleSearchBg.setPosition(CGPoint.ccp(0,0));
		CCNode titleSearch = CCNode.node();
		titleSearch.setContentSize(CGSize.make(titleSearchBg.getContentSize().width, titleSearchBg.getContentSize().height));
		titleSearch.setAnchorPoint(CGPoint.ccp(0,0));
		// Sits the search bar directly under the top strip, offset by its own scaled height.
		titleSearch.setPosition(CGPoint.ccp(0,topDesc.getPosition().y - titleSearch.getContentSize().height*ContextB1.hdPosition));
		titleSearch.addChild(titleSearchBg);
		bg.addChild(titleSearch);
		
		pageNavi = CCNode.node();
		pageNavi.setContentSize(titleSearch.getContentSize());
		pageNavi.setAnchorPoint(CGPoint.ccp(0,0));
		pageNavi.setPosition(CGPoint.ccp(0,0));
		titleSearch.addChild(pageNavi);
		CButton searchBtn = new CButton("tb_search.png", 2);
		searchBtn.setClickTarget(this, "onSearchBtnClicked");
		searchBtn.setAnchorPoint(CGPoint.ccp(0,0));
		// Right-aligns the search button inside the bar with a 5-unit margin.
		searchBtn.setPosition(CGPoint.ccp(titleSearch.getContentSize().width*ContextB1.hdPosition - searchBtn.getContentSize().width*ContextB1.hdPosition - 5,8));
		titleSearch.addChild(searchBtn);
		
		titleAlbum = CCLabel.makeLabel(" ", "Arial-BoldMT", 15);
		titleAlbum.setAnchorPoint(CGPoint.ccp(0.5f,0));
		titleAlbum.setPosition(CGPoint.ccp((bg.getContentSize().width*ContextB1.hdPosition)/2,5+topDesc.getPosition().y));
		bg.addChild(titleAlbum);

		lvAlbum = new CListView(bg, 0, 0, titleSearch.getContentSize().height*ContextB1.hdPosition, 0);
		lvAlbum.setItemSelectedTarget(this, "chooseExecute");
		lvAlbum.setAnchorPoint(CGPoint.ccp(0,0));
		lvAlbum.setPosition(CGPoint.ccp(0,0));
		bg.addChild(lvAlbum);

		_contextMenu = new CContextMenu();
		_contextMenu.addItem(0,"Tạo album");
		_contextMenu.addItem(1,"Màn hình chính");
		_contextMenu.onActivate();
		// Its z-order keeps the context menu above the children added at default order.
		addChild(_contextMenu, ContextB1.Z_ORDER_CONTEXT_MENU);
		_contextMenu.setClickTarget(this,"onContextMenuClick");
	}

	/**
	 * Rebuilds the page bar from page_index and page_count: "1", then previous, current and next
	 * pages, then the last page, then "?". Previous is skipped when it would be page 1, and last
	 * is skipped when next already is the last page. For 5 pages at index 2 the bar reads
	 * 1,2,3,4,5,?; at index 0 it reads 1,2,5,?; at index 4 it reads 1,4,5,?. Each button stores
	 * its zero-based target page as user data.
	 */
	public void buildNaviButtons() {
		if (pageNavi != null) {
			pageNavi.removeAllChildren(true);
		}
		
		CButton firstBt;
		// The second constructor argument is 1 for the button of the page being shown and 0 for
		// the others, matching curBt below.
		if (page_index == 0) {
			firstBt = new CButton("number_page.png",1,2);
		} else {
			firstBt = new CButton("number_page.png",0,2);
		}
		firstBt.setTitle("1");
		firstBt.setUserData(0);
		firstBt.setClickTarget(this, "onNaviButtonClicked");
		firstBt.setAnchorPoint(CGPoint.ccp(0,0));
		firstBt.setPosition(CGPoint.ccp(5,8));
		pageNavi.addChild(firstBt);
		
		// cW is the running x position: a 5-unit left margin, then each placed button's scaled
		// width plus a 5-unit gap.
		float cW = 5 + firstBt.getContentSize().width*ContextB1.hdPosition + 5;
		CButton preBt = null;
		if (page_count>1) {
			if (page_index>1) {
				preBt = new CButton("number_page.png",0,2,""+page_index);
				preBt.setUserData(page_index-1);
				preBt.setClickTarget(this, "onNaviButtonClicked");
			}
		}
		if (preBt != null) {
			preBt.setAnchorPoint(CGPoint.ccp(0,0));
			preBt.setPosition(CGPoint.ccp(cW,8));
			pageNavi.addChild(preBt);
			cW += preBt.getContentSize().width*ContextB1.hdPosition + 5;
		}
		
		CButton curBt = null;
		if (page_count>1) {
			if (page_index>0) {
				curBt = new CButton("number_page.png",1,2,""+(page_index+1));
				curBt.setUserData(page_index);
				curBt.setClickTarget(this, "onNaviButtonClicked");
			}
		}
		if (curBt != null) {
			curBt.setAnchorPoint(CGPoint.ccp(0,0));
			curBt.setPosition(CGPoint.ccp(cW,8));
			pageNavi.addChild(curBt);
			cW += curBt.getContentSize().width*ContextB1.hdPosition + 5;
		}
		
		CButton nextBt = null;
		if (page_count>1) {
			if (page_index+1<page_count) {
				nextBt = new CButton("number_page.png",0,2,""+(page_index+2));
				nextBt.setUserData(page_index+1);
				nextBt.setClickTarget(this, "onNaviButtonClicked");
			}
		}
		if (nextBt != null) {
			nextBt.setAnchorPoint(CGPoint.ccp(0,0));
			nextBt.setPosition(CGPoint.ccp(cW,8));
			pageNavi.addChild(nextBt);
			cW += nextBt.getContentSize().width*ContextB1.hdPosition + 5;
		}
		
		CButton lastBt = null;
		if (page_count>1) {
			if (page_index != page_count-1) {
				if (page_index+1 != page_count-1) {
					lastBt = new CButton("number_page.png",0,2,""+page_count);
					lastBt.setUserData(page_count-1);
					lastBt.setClickTarget(this, "onNaviButtonClicked");
				}
			}
		} 
		if (lastBt != null) {
			lastBt.setAnchorPoint(CGPoint.ccp(0,0));
			lastBt.setPosition(CGPoint.ccp(cW,8));
			pageNavi.addChild(lastBt);
			cW += lastBt.getContentSize().width*ContextB1.hdPosition + 5;
		}
		
		// "?" button asks for a page number
		CButton gotoBt = new CButton("number_page.png",0,2);
		gotoBt.setTitle("?");
		gotoBt.setUserData(-1);
		gotoBt.setClickTarget(this, "onNaviButtonClicked");
		gotoBt.setAnchorPoint(CGPoint.ccp(0,0));
		gotoBt.setPosition(CGPoint.ccp(cW,8));
		pageNavi.addChild(gotoBt);
		
	}
	
	public void onNaviButtonClicked(Object _sender) {
		CButton sender = (CButton) _sender;
		// User data is a zero-based page index, or -1 from the "?" button, which opens input type
		// 28 instead of loading.
		int toPage = (Integer)sender.getUserData();
		if (toPage != -1) {
			page_index = toPage;
			setTitle();
			requestListAlbum();
		} else {
			showMessageInput(2, "Chuyển đến trang:", 28, 10, false);
		}
	}

	public static BO1ListAlbumScreen getInstance() {
		if (listAlbumScreen == null) {
			listAlbumScreen = new BO1ListAlbumScreen();
		}
		return listAlbumScreen;
	}

	public static void clearInstance() {
		listAlbumScreen = null;
	}

	public void setTitle() {
		// owner id -2 denotes the hot album list
		if (owner_id != -2) {
			// Single-page lists show no counter; with several pages the display is one-based, for
			// example index 2 of 5 shows "3/5".
			if (page_count>0) {
				if (page_count==1) {
					titleAlbum.setString("Ảnh, album");
				} else {
					titleAlbum.setString("Ảnh, album " + (page_index+1) + "/" + page_count);
				}
			} else {
				titleAlbum.setString("Ảnh, album" + "(0)");
			}
		} else {
			titleAlbum.setString("Hot albums");
		}
	}

	/**
	 * Direction 2 steps back and 3 steps forward; any other value and out-of-range moves do
	 * nothing.
	 */
	public void gotoNewPage(int direction) {
		switch (direction) {
		case 2: {
			if (page_index>0) {
				page_index--;
				requestListAlbum();
				setTitle();
			}
		} break;
		case 3: {
			if (page_index<page_count-1) {
				page_index++;
				requestListAlbum();
				setTitle();
			}
		} break;
		}
	}

	public void chooseExecute(Object _sender) {
		CListView sender = (CListView) _sender;
		BO1CListAlbumItem albumItem = (BO1CListAlbumItem)sender.selectedItem;
		currentAlbum = albumItem;
		if (currentAlbum != null) {
			// Without an option menu (viewer is not the owner), selecting an album opens it at
			// once with request 77.
			if (_optionMenu == null) {
				BO1GridAlbumScreen.getInstance().setParentB1(this);
				ContextB1.c_request(this, 77, true, new Object[] {
						getUser_id(),albumItem.getId(),(byte)0,""});
			} else {
				// An album with id -1 hides items 1 and 2 (delete and rename) for that opening of
				// the menu.
				if (albumItem.getId() == -1) {
					_optionMenu.setVisibled(1, false);
					_optionMenu.setVisibled(2, false);
				} else {
					_optionMenu.setVisibled(1, true);
					_optionMenu.setVisibled(2, true);
				}
				_optionMenu.onActivate();
				_optionMenu.openOptionMenu(ContextB1.mainCCScene);
			}
		}
	}

	public void setAlbumList(int user_id,Vector<CListViewItem> itemAlbumList,int _page_count,int _page_index) {
		// Clears refreshAnyway on the singleton returned by getInstance.
		getInstance().refreshAnyway = false;
		owner_id = user_id;
		album_count = itemAlbumList.size();
		page_count = _page_count;
		page_index = _page_index;
		setTitle();
		// Ownership decides the menus: owners get the album option menu and the "Tạo album"
		// context item; others get neither.
		is_author = user_id == ContextB1.user.userid;
		if (is_author) {
			_optionMenu = _optionMenuOnAlbum;
			_contextMenu.setVisibled(0, true);
			// resetPosition is called after each visibility change so the context menu's layout
			// matches the items now shown.
			_contextMenu.resetPosition();
		} else {
			_optionMenu = null;
			_contextMenu.setVisibled(0, false);
			_contextMenu.resetPosition();
		}
		lvAlbum.setList(itemAlbumList,bg);
		lvAlbum.onActivate();
		buildNaviButtons();
	}

	public void onOptionMenu(Object _sender) {
		COptionMenu sender = (COptionMenu) _sender;
		BO1CListAlbumItem albumItem = currentAlbum;
		int item = sender.selectedId;
		if (albumItem != null) {
			switch (item) {
			case 0: {
				BO1GridAlbumScreen.getInstance().setParentB1(this);
				ContextB1.c_request(this, 77, true, new Object[] {
						getUser_id(),albumItem.getId(),(byte)0," "});
			} break;
			// Only asks for confirmation with id 24; no delete request is sent here.
			case 1: case 9: {
				ContextB1.showCNotifyMessage(24, "Bạn có đồng ý xóa album?", this);
			} break;
			case 2: {
				// Limits the rename text to 100 characters before opening input type 9, which
				// messageBoxInputExecute routes to editTitle.
				ContextB1.mainTextEdit.setMaxLength(100);
				showMessageInput(0, "Nhập tên mới của album",9);
			} break;
			case 4: {
				if (albumItem != null) {
					BO1PermissionSettingPanel permissionSettingPanel = BO1PermissionSettingPanel.getInstance();
					permissionSettingPanel.setPermission(albumItem.getId(), albumItem.getPermission(), "Quyền xem album:"+albumItem.getAlbum_title(), "Những ai có quyền xem và bình luận album này:", BO1Blog.ACTION_TYPE_VIEW_ALBUM);
					CPopupPanel popupPanel = new CPopupPanel();
					popupPanel.setClosedBoxTarget(permissionSettingPanel, "onPopupPanelClosed");
					popupPanel.setPanel(permissionSettingPanel);
					popupPanel.setTitle("Quyền xem tường của bạn");
					popupPanel.showPopup(ContextB1.mainCCScene);
				}
			} break;
			case 6: {
				// Only asks for confirmation with id 63; no set-top request is sent here.
				ContextB1.showCNotifyMessage(63,"Đưa album lên top có thể mất phí. Bạn có đồng ý?",this);
			} break;
			}
		}
	}

	public void onOptionMenuSearch(Object _sender) {
		COptionMenu sender = (COptionMenu) _sender;
		int item = sender.selectedId;
		switch (item) {
		// Text entered here arrives in messageBoxInputExecute as input type 24 and starts a text
		// search.
		case 7: {
			showMessageInput(0, "Vui lòng nhập tên album",24);
		} break;
		case 8: {
			// Goes back to the unfiltered list from its first page; requestListAlbum then resets
			// searchText to " ".
			searchType = BO1Blog.ALBUM_SEARCH_TYPE_ALL;
			page_index = 0;
			requestListAlbum();
		} break;
		}
	}

	@Override
	public void messageBoxInputExecute(String text) {
		super.messageBoxInputExecute(text);
		// Blank or whitespace-only input is rejected for every input type before any of them is
		// handled.
		if (text.trim().equals("")) {
			ContextB1.showCNotifyMessage(-1, "Vui lòng nhập tên album",ContextB1.currentScreen);
		} else {
			if (messageBoxInputType == 28) {
				toPage(text);
			} else if (messageBoxInputType == 24) {
				// ALBUM_SEARCH_TYPE_BY_TEXT is the only type that keeps searchText. The page restarts
				// at 0 for the new result set.
				searchType = BO1Blog.ALBUM_SEARCH_TYPE_BY_TEXT;
				searchText = text;
				page_index = 0;
				requestListAlbum();
			} else if (messageBoxInputType == 8) {
				newAlbumRequest(text);
			} else if (messageBoxInputType == 9) {
				editTitle(text);
			}
		}
	}

	public void newAlbumRequest(String album_title) {
		BO1GridAlbumScreen.getInstance().setParentB1(this);
		ContextB1.c_request(this, 80, true, new Object[] {
				album_title});
	}

	public int getUser_id() {
		return owner_id;
	}

	/**
	 * Updates the cached item's title before sending request 81, so the item already holds the new
	 * name when the request goes out.
	 */
	public void editTitle(String album_title) {
		BO1CListAlbumItem albumItem = currentAlbum;
		if (albumItem != null) {
			albumItem.setAlbum_title(album_title);
			int album_node_id = albumItem.getId();
			ContextB1.c_request(this, 81, true, new Object[] {
					album_node_id,
					album_title});
		}
	}

	/**
	 * Sends the delete for the current album and then at once requests the current page again.
	 */
	public void deleteAlbum() {
		BO1CListAlbumItem albumItem = currentAlbum;
		if (albumItem != null) {
			int node_id = albumItem.getId();
			int screen_owner_id = getUser_id();
			ContextB1.gameCmd.sendBlogDeleteObjectReq(node_id,screen_owner_id,BO1Blog.NODE_TYPE_ALBUM);
			requestListAlbum();
		}
	}

	@Override
	public Object[] getParentParams() {
		// Same owner, page and search text order as the request 79 payload, so loadingScreen can
		// resend it to reload this page when returning here.
		return new Object[] { owner_id,page_index,searchText};
	}

	@Override
	public void loadingScreen(Object[] data) {
		BO1Blog.beingBackScreen = true;
		ContextB1.c_request(this, 79, true, data);
	}

	@Override
	public void fly(boolean toRight) {
		// Swiping toward the right moves to the previous page; swiping left moves to the next.
		if (toRight) {
			gotoNewPage(2);
		} else {
			gotoNewPage(3);
		}
	}

	public void requestListAlbum() {
		// Any other search type sends " " as the search text, so an earlier search term is
		// not resent.
		if (searchType != BO1Blog.ALBUM_SEARCH_TYPE_BY_TEXT) {
			searchText = " ";
		}
		ContextB1.c_request(this, 79, true, new Object[] {
				owner_id,
				page_index,
				searchText});
	}

	public void resetKeySearch() {
		searchType = BO1Blog.ALBUM_SEARCH_TYPE_ALL;
		searchText = " ";
	}

	public void addNewAlbum() {
		// When the bit with value 4 in the user's status is clear, request 127 is sent instead of
		// asking for an album name.
		if ((ContextB1.user.status & 4)==0) {
			ContextB1.c_request(this, 127, true, null);
		} else {
			showMessageInput(0, "Nhập tên của album", 8);
		}
	}

	public void setTopAlbum() {
		BO1CListAlbumItem albumItem = currentAlbum;
		if (albumItem != null) {
			// album id as 4 raw bytes
			byte[] data = Utils.toByte(albumItem.getId());
			byte[] temp = new byte[4];
			// Copies the first four bytes of the id into their own array, matching the length 4
			// sent beside them.
			for (int i=0;i<4;i++) {
				temp[i] = data[i];
			}
			ContextB1.c_request(this, 122, true, new Object[] {
					BO1Blog.UNIVERSAL_MSG_TYPE_SET_TOP_FOR_ALBUM,
					4,temp});
		}
	}

	public void toPage(String text) {
		int page = -1;
		// Text that does not parse leaves page at -1, which fails the range check below and shows
		// the PAGE_INCORRECT message.
		try {
			page = Integer.parseInt(text);
		} catch (Exception e) {
		}
		// Input is one-based and must fall within 1..page_count; for example "3" with 5 pages sets
		// page_index to 2.
		if (page >= 1 && page <= page_count) {
			page_index = page - 1;
			setTitle();
			requestListAlbum();
		} else {
			ContextB1.showCNotifyMessage(-1, BO1Blog.PAGE_INCORRECT, this);
		}
	}

	@Override
	public void onMenuButtonClicked(Object sender) {
		_contextMenu.onToggleMenu(sender);
	}

	public void onContextMenuClick(Object _sender) {
		CContextMenu sender = (CContextMenu)_sender;
		int id = sender.selectedId;
		switch (id) {
		// Item 0 is the create-album entry, visible only to the owner; item 1 returns to the blog
		// main menu.
		case 0: {
			addNewAlbum();
		} break;
		case 1: {
			BO1BlogMainMenuScreen.getInstance().goToBlogMainMenu(2);
		} break;
		}
	}

	public void onSearchBtnClicked(Object sender) {
		_optionMenuOnSearch.openOptionMenu(ContextB1.mainCCScene);
	}

	public BO1CListAlbumItem getSelectedItem() {
		return currentAlbum;
	}

}

/*
 * A paged news list screen, kept as one shared instance. setNewsList stores the paging state,
 * filters and option-menu string from a reply and redraws the title, list and page buttons. Page
 * buttons, fling gestures, the page-number prompt and the search box each change page_index or
 * searchText and then send request 132 with the same six fields that getParentParams returns.
 * Picking an item either asks for its children, sends a media command or opens the option menu.
 * Camera and file-list screens call back with image bytes, which go out as request 145 followed by
 * the raw data. loadingScreen restores the newest saved state from listNewsScreenCache.
 */
package blog;

import big.game.group.BO1CameraCaller;
import big.game.group.BO1CameraScreen;
import big.game.group.BO1ListFileScreen;
import big.game.group.BO1MainMenuScreen;
import big.game.group.BO1Screen;
import big.game.group.ContextB1;
import big.game.group.ListFileCaller;
import big.game.group.Utils;

import java.io.UnsupportedEncodingException;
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

/**
 * Implements the camera and list-file caller interfaces so those screens can hand picked image
 * bytes back through setCameraData and setListFileData.
 */
public class BO1ListNewsScreen extends BO1Screen implements BO1CameraCaller,
		ListFileCaller {

	public final static int		OPTION_MENU_ON_CAMERA		= 1;
	public final static int		OPTION_MENU_NEWS			= 111;

	private CCNode				bg;
	private CCLabel				titleNews;
	private CListView			lvNews;
	private CCNode				pageNavi;
	/**
	 * page_count is the total number of pages and page_index is zero-based, so page_index + 1 is
	 * the page number shown to the user.
	 */
	public int					page_count;
	public int					page_index;
	/**
	 * Set from the list size in setNewsList; while it is zero, item taps and option-menu picks do
	 * nothing.
	 */
	private short				news_count;
	/**
	 * Replaced on every list tap, even by null; the upload and writeNews paths use its _id and
	 * stop when it is null.
	 */
	private BO1CNewsItem		currentNewsItem				= null;
	private Vector<CListViewItem>	listofNewsItem				= null;
	private COptionMenu			_optionMenuOnNews;
	private COptionMenu			_optionMenuOnCamera;
	private CContextMenu		_contextMenu;
	/**
	 * Number of semicolon-separated entries in the last option-menu string; 0 means a tap acts on
	 * the item directly instead of opening a menu.
	 */
	private int					optionMenuSize				= 0;
	public String				list_title					= " ";
	private static BO1ListNewsScreen	listNewsScreen				= null;
	/**
	 * Saved list states used as a stack: loadingScreen restores the last element and then removes
	 * it.
	 */
	public Vector<BO1NewsScreenCacheItem>	listNewsScreenCache			= new Vector<BO1NewsScreenCacheItem>();
	public String				optionMenuStr				= "";
	public String				searchText					= "";
	public int					user_id						= -1;
	public byte					blog_view_tyte				= -1;
	public byte					media_type					= -1;

	/**
	 * Creates the screen on the first call and returns that same object until clearInstance runs.
	 */
	public static BO1ListNewsScreen getInstance() {
		if (listNewsScreen == null)
			listNewsScreen = new BO1ListNewsScreen();
		return listNewsScreen;
	}

	/**
	 * The cache is set to null before the reference is dropped, so an old instance still held
	 * elsewhere skips its loadingScreen body.
	 */
	public static void clearInstance() {
		if (listNewsScreen != null) {
			listNewsScreen.listNewsScreenCache = null;
			listNewsScreen = null;
		}
	}

	public BO1ListNewsScreen() {
		super();
		type = 44;
		CCSprite bgS = CCSprite.sprite("background.jpg");
		float width = getWidth();
		float height = getHeight();

		bgS.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		bgS.setPosition(CGPoint.ccp(width / 2, height / 2));
		addChild(bgS);

		CCSprite bgU = CCSprite.sprite("bg_panel2.png");
		bgU.setAnchorPoint(CGPoint.ccp(0f, 0f));
		bgU.setPosition(CGPoint.ccp(0f, 0f));
		bg = CCNode.node();
		bg.setAnchorPoint(CGPoint.ccp(0f, 0f));
		bg.setContentSize(CGSize.make(bgU.getContentSize().width, bgU
				.getContentSize().height));
		// Centres the panel horizontally: the remaining width after the scaled panel width is
		// split in half. The panel's bottom edge sits 7 units above the screen bottom.
		bg.setPosition(CGPoint.ccp(
				(getContentSize().width - bg.getContentSize().width
						* ContextB1.hdPosition) / 2, 7f));

		bg.addChild(bgU);
		addChild(bg);

		CCSprite topDesc = CCSprite.sprite("tab2.png");

		float topDescW = topDesc.getContentSize().width;
		// Uses only the right half of tab2.png, then scales it on x so it spans the panel's width.
		// It is placed at the panel's scaled top edge.
		topDesc.setTextureRect(CGRect.make(topDescW / 2, 0, topDescW / 2,
				topDesc.getContentSize().height));
		topDesc.setScaleX(bg.getContentSize().width
				/ topDesc.getContentSize().width);
		topDesc.setAnchorPoint(CGPoint.ccp(0, 0));
		topDesc.setPosition(CGPoint.ccp(0, bg.getContentSize().height
				* ContextB1.hdPosition));
		bg.addChild(topDesc);

		CCSprite titleSearchBg = CCSprite.sprite("title_search.png");

		titleSearchBg.setAnchorPoint(CGPoint.ccp(0f, 0f));
		titleSearchBg.setPosition(CGPoint.ccp(0f, 0f));
		CCNode titleSearch = CCNode.node();
		titleSearch.setContentSize(CGSize.make(titleSearchBg.getContentSize().width, titleSearchBg.getContentSize().height));
		titleSearch.setAnchorPoint(CGPoint.ccp(0f, 0f));
		// Places the search bar directly below the tab by subtracting its scaled height from the
		// tab's y.
		titleSearch.setPosition(CGPoint.ccp(0f, topDesc.getPosition().y
				- titleSearch.getContentSize().height * ContextB1.hdPosition));

		titleSearch.addChild(titleSearchBg);

		bg.addChild(titleSearch);
		

		// Container for the page buttons; buildNaviButtons clears and refills it each time.
		pageNavi = CCNode.node();
		pageNavi.setContentSize(titleSearch.getContentSize());
		pageNavi.setAnchorPoint(CGPoint.ccp(0f, 0f));
		pageNavi.setPosition(CGPoint.ccp(0f, 0f));
		titleSearch.addChild(pageNavi);

		CButton searchBtn = new CButton("tb_search.png", 2);
		searchBtn.setClickTarget(this, "onSearchBtnClicked");
		searchBtn.setAnchorPoint(CGPoint.ccp(0f, 0f));
		// Right-aligns the search button inside the bar with a 5-unit margin.
		searchBtn.setPosition(CGPoint.ccp(titleSearch.getContentSize().width
				* ContextB1.hdPosition - searchBtn.getContentSize().width
				* ContextB1.hdPosition - 5, 8));

		titleSearch.addChild(searchBtn);

		titleNews = CCLabel.makeLabel(
				" ",
				bg.getContentSize().width - 5,
				20,
				CCLabel.TextAlignment.CENTER,
				"Arial-BoldMT",
				15);
		titleNews.setAnchorPoint(CGPoint.ccp(0.5f, 0));
		titleNews.setPosition(CGPoint.ccp((bg.getContentSize().width
				* ContextB1.hdPosition) / 2, 5 + topDesc.getPosition().y));

		bg.addChild(titleNews);

		lvNews = new CListView(bg, 0, 0, titleSearch.getContentSize().height * ContextB1.hdPosition, 0);
		lvNews.setItemSelectedTarget(this, "chooseExecute");
		lvNews.setAnchorPoint(CGPoint.ccp(0f, 0f));
		lvNews.setPosition(CGPoint.ccp(0f, 0f));
		bg.addChild(lvNews);

		// The items are added in a different order from their ids; onContextMenuClick switches on
		// the ids, and setNewsList shows or hides id 1.
		_contextMenu = new CContextMenu();
		_contextMenu.addItem(0, "Tìm kiếm");
		_contextMenu.addItem(1, "Toàn bộ");
		_contextMenu.addItem(4, "Chuyển trang");
		_contextMenu.addItem(3, "Góp ý");
		_contextMenu.addItem(2, "Màn hình chính");
		_contextMenu.onActivate();
		addChild(_contextMenu, ContextB1.Z_ORDER_CONTEXT_MENU);
		_contextMenu.setClickTarget(this, "onContextMenuClick");

		// Entries come from BO1Blog.setCOptionMenuOnCamera, and a pick goes to onOptionMenuCamera.
		_optionMenuOnCamera = new COptionMenu("Lựa chọn");
		BO1Blog.setCOptionMenuOnCamera(_optionMenuOnCamera);
		_optionMenuOnCamera.onActivate();
		_optionMenuOnCamera.setClickTarget(this, "onOptionMenuCamera");
	}

	/**
	 * Rebuilds the page buttons from left to right. cW tracks the next x position, and each
	 * button's userData is its zero-based target page, with -1 for the "?" button. Example with
	 * page_count 5 and page_index 2: 1, 2, 3 (current), 4, 5, ?. With page_index 0 only 1, 2, 5
	 * and ? appear.
	 */
	public void buildNaviButtons() {

		if (pageNavi != null) {
			pageNavi.removeAllChildren(true);
		}

		CButton firstBt = null;
		// When page 0 is showing, the first button gets the same second argument (1) that the
		// current-page button gets.
		if (page_index == 0) {
			firstBt = new CButton("number_page.png", 1, 2);

		} else {
			firstBt = new CButton("number_page.png", 0, 2);

		}
		firstBt.setTitle("1");
		firstBt.setUserData(0);
		firstBt.setClickTarget(this, "onNaviButtonClicked");
		firstBt.setAnchorPoint(CGPoint.ccp(0f, 0f));
		firstBt.setPosition(CGPoint.ccp(5f, 8f));
		pageNavi.addChild(firstBt);
		// Start x for the next button: 5 left margin, the scaled width of the first button, then a
		// 5 gap.
		float cW = 5 + firstBt.getContentSize().width * ContextB1.hdPosition
				+ 5;
		CButton preBt = null;
		// Only shown from page_index 2 up, because at page_index 1 the previous page is page 0,
		// which the first button already covers.
		if (page_count > 1 && page_index > 1) {
			preBt = new CButton("number_page.png", 0, 2, ""
					+ page_index);
			preBt.setUserData(page_index - 1);
			preBt.setClickTarget(this, "onNaviButtonClicked");
		}
		if (preBt != null) {
			preBt.setAnchorPoint(CGPoint.ccp(0f, 0f));
			preBt.setPosition(CGPoint.ccp(cW, 8f));
			pageNavi.addChild(preBt);
			cW = cW + preBt.getContentSize().width * ContextB1.hdPosition + 5f;
		}
		CButton curBt = null;
		// Skipped at page 0 because the first button already stands for that page.
		if (page_count > 1 && page_index > 0) {
			curBt = new CButton("number_page.png", 1, 2, ""
					+ (page_index + 1));
			curBt.setUserData(page_index);
			curBt.setClickTarget(this, "onNaviButtonClicked");
		}
		if (curBt != null) {
			curBt.setAnchorPoint(CGPoint.ccp(0f, 0f));
			curBt.setPosition(CGPoint.ccp(cW, 8f));
			pageNavi.addChild(curBt);
			cW = cW + curBt.getContentSize().width * ContextB1.hdPosition + 5f;
		}

		CButton nextBt = null;
		if (page_count > 1 && page_index + 1 < page_count) {
			nextBt = new CButton("number_page.png", 0, 2,
					"" + (page_index + 2));
			nextBt.setUserData(page_index + 1);
			nextBt.setClickTarget(this, "onNaviButtonClicked");
		}
		if (nextBt != null) {
			nextBt.setAnchorPoint(CGPoint.ccp(0f, 0f));
			nextBt.setPosition(CGPoint.ccp(cW, 8f));
			pageNavi.addChild(nextBt);
			cW = cW + nextBt.getContentSize().width * ContextB1.hdPosition + 5f;
		}

		CButton lastBt = null;
		// Skipped when the current page or the next button is already the last page. For example,
		// at page_index 3 of 5 the next button already reads 5.
		if (page_count > 1 && page_index != page_count - 1
				&& page_index + 1 != page_count - 1) {
			lastBt = new CButton("number_page.png", 0, 2,
					"" + page_count);
			lastBt.setUserData(page_count - 1);
			lastBt.setClickTarget(this, "onNaviButtonClicked");
		}
		if (lastBt != null) {
			lastBt.setAnchorPoint(CGPoint.ccp(0f, 0f));
			lastBt.setPosition(CGPoint.ccp(cW, 8f));
			pageNavi.addChild(lastBt);
			cW = cW + lastBt.getContentSize().width * ContextB1.hdPosition + 5f;
		}

		// userData -1 makes onNaviButtonClicked open the page-number prompt instead of requesting
		// a page.
		CButton gotoBt = new CButton("number_page.png", 0, 2);
		gotoBt.setTitle("?");
		gotoBt.setUserData(-1);
		gotoBt.setClickTarget(this, "onNaviButtonClicked");
		gotoBt.setAnchorPoint(CGPoint.ccp(0f, 0f));
		gotoBt.setPosition(CGPoint.ccp(cW, 8f));
		pageNavi.addChild(gotoBt);
	}

	public void onNaviButtonClicked(Object _sender) {
		CButton sender = (CButton) _sender;
		int toPage = (Integer) sender.getUserData();
		// The title is updated before the reply arrives; that reply refills the list via
		// setNewsList.
		if(toPage != -1){
			this.page_index = toPage;			
			setTitle();
			ContextB1.c_request(this, 132, true, new Object[] {
					this.owner_id, page_index, (byte) 1,
					this.searchText, this.user_id,
					this.media_type });
		}else{
			// Input type 28 is handled in messageBoxInputExecute, which passes the text to toPage.
			showMessageInput(2, "Chuyển đến trang::", 28, 10, false);
		}
		
	}

	/**
	 * For example, list_title "A" with page_index 2 and page_count 5 gives "A 3/5"; a page_count
	 * of 0 gives "A(0)".
	 */
	public void setTitle() {
		if (page_count > 0)
			titleNews.setString(list_title + " " + (page_index + 1) + "/"
					+ page_count);
		else {
			titleNews.setString(list_title + "(0)");
		}
	}

	/**
	 * Direction 2 moves back one page and direction 3 moves forward one page. At either end
	 * nothing changes and no request is sent.
	 */
	public void gotoNewPage(int direction) {
		switch (direction) {
		case 2:
			if (this.page_index > 0) {
				this.page_index--;
				setTitle();
				ContextB1.c_request(this, 132, true, new Object[] {
						this.owner_id, page_index, (byte) 1,
						this.searchText, this.user_id,
						this.media_type});
			}
			break;
		case 3:
			if (this.page_index < this.page_count - 1) {
				this.page_index++;
				setTitle();
				ContextB1.c_request(this, 132, true, new Object[] {
						this.owner_id, page_index, (byte) 1,
						this.searchText, this.user_id,
						this.media_type});
			}
			break;
		}
	}

	/**
	 * A tap takes one of three paths: with no option menu, an item with children asks for its
	 * child list; otherwise, with no option menu, a media command is sent with index -1. When an
	 * option menu exists, it is opened for the item.
	 */
	public void chooseExecute(Object _sender) {
		CListView sender = (CListView) _sender;
		BO1CNewsItem item = (BO1CNewsItem) sender.selectedItem;
		currentNewsItem = item;

		if (item != null && news_count > 0) {
			if (optionMenuSize == 0 && item.has_child == 1) {
				// Requests page 0 of the item's children with an empty search. The third field is
				// 0 here, while every paging request sends 1.
				ContextB1.c_request(this, 132, true, new Object[] {
						item._id, 0, (byte) 0, "",
						this.user_id, this.media_type });
				
			} else if (optionMenuSize == 0) {
				// Items whose media_type is 0 do nothing when there is no option menu.
				if(item.media_type != 0)
					onNewsRequest((byte) -1, item._id);
			} else {
				
				// In lists with media_type 13, entry 1 of the menu is relabelled according to
				// whether the tapped item's media_type is 1.
				if (this.media_type == 13) {
					if (item.media_type == 1 && optionMenuSize >= 2) {
						_optionMenuOnNews.setItemText(1, "Xem Ảnh");
					} else {
						_optionMenuOnNews.setItemText(1, "Chỉnh sửa");
					}
				}
				_optionMenuOnNews.onActivate();
				_optionMenuOnNews.openOptionMenu(ContextB1.mainCCScene);
			}
		}

	}

	/**
	 * Called with reply data or with a cached state. It overwrites every paging and filter field,
	 * keeps searchText only when _isRefresh is non-zero, and then rebuilds the title, menu, list
	 * and page buttons.
	 */
	public void setNewsList(int _parent_id,
			Vector<CListViewItem> _listofNewsItem, int _page_count,
			int _page_index, byte _isRefresh, String _optionMenuStr,
			String _list_title, int _select_index, int _user_id, byte _blog_view_tyte, byte _media_type) {
		
		BO1BlogMainMenuScreen.getInstance().refreshAnyway = true;
		this.owner_id = _parent_id;
		this.news_count = (short) _listofNewsItem.size();
		this.page_count = _page_count;
		this.page_index = _page_index;
		this.list_title = _list_title;
		this.user_id = _user_id;
		this.blog_view_tyte = _blog_view_tyte;
		this.media_type = _media_type;
		
		if (_isRefresh == 0) {
			searchText = "";
		}
		setTitle();
		// A non-empty string builds a new option menu each time; an empty one sets optionMenuSize
		// to 0, so taps act directly.
		if (!_optionMenuStr.equals("")) {
			optionMenuStr = _optionMenuStr;
			createOptionMenu(_optionMenuStr);
		} else {
			optionMenuStr = "";
			optionMenuSize = 0;
		}
		listofNewsItem = _listofNewsItem;
		lvNews.setList(_listofNewsItem, bg);
		lvNews.onActivate();
		// Context item 1, which clears the search, is visible only while a search text is set.
		_contextMenu.setVisibled(1, (!searchText.equals("")));
		_contextMenu.resetPosition();
		buildNaviButtons();
		// The context menu is re-attached after the list is rebuilt, so it is drawn above the new
		// list nodes.
		removeChild(_contextMenu, false);
		addChild(_contextMenu, ContextB1.Z_ORDER_CONTEXT_MENU);
	}

	// --------------------------------- Context menu
	@Override
	public void onMenuButtonClicked(Object sender) {
		_contextMenu.onToggleMenu(sender);
	}

	/**
	 * Ids 0 and 4 open prompts of input type 27 and 28, id 1 clears the search and reloads the
	 * current page, id 2 leaves for the main menu and id 3 opens the type 3 prompt.
	 */
	public void onContextMenuClick(Object _sender) {
		CContextMenu sender = (CContextMenu) _sender;
		switch (sender.selectedId) {
		case 0:
			showMessageInput(0, "Vui lòng nhập từ khóa tìm kiếm:", 27, 255, false);
			break;
		case 1:
			searchText = "";
			ContextB1.c_request(this, 132, true, new Object[] {
					this.owner_id, page_index, (byte) 1,
					this.searchText, this.user_id, this.media_type });
			break;
		case 2:
			ContextB1.setScreen(BO1MainMenuScreen.getInstance(), 2, true);
			// Clears ContextB1.listParentRef after switching to the main menu.
			ContextB1.listParentRef.removeAllElements();
			break;
		case 3:
			showMessageInput(0, "Nội dung góp ý:", 3, 255, true);
			break;
		case 4:
			showMessageInput(2,
					"Chuyển đến trang::", 28, 10, false);
			break;
		}
	}

	/**
	 * Gives the same six fields used by every paging request, so other code can reload this exact
	 * page and filter.
	 */
	@Override
	public Object[] getParentParams() {
		return new Object[] { this.owner_id, this.page_index,
				(byte) 1, this.searchText, this.user_id, this.media_type };
	}

	/**
	 * Example: 1000 image bytes give a declared total of 1012 + SIZE_HEADER_M_MSG. Request 145
	 * carries the item id, page and length, and the raw bytes are sent right after it.
	 */
	@Override
	public void setListFileData(int cm_type, Object data) {
		if (currentNewsItem != null) {
			if (cm_type == BO1ListFileScreen.FILE_SYSTEM_NEWS_IMAGE) {
				byte[] nsData = (byte[]) data;
				BO1ListFileScreen.getInstance().setTotalFileLength(
						nsData.length + BO1Blog.SIZE_HEADER_M_MSG
								+ 12);
				ContextB1.c_request(this, 145, false,
						new Object[] { this.currentNewsItem._id,
								this.page_index, nsData.length });
				ContextB1.gameCmd.sendData(nsData);
				ContextB1.setScreen(this, 2);
			}
		}

	}

	@Override
	public void setCameraData(int cm_type, Object data) {
		if (currentNewsItem != null) {
			if (cm_type == BO1ListFileScreen.LF_NEWS_IMAGE) {
				// Unlike the file-list path, this path calls show() before sending.
				show();
				byte[] nsData = (byte[]) data;
				BO1ListFileScreen.getInstance().setTotalFileLength(
						nsData.length + BO1Blog.SIZE_HEADER_M_MSG
								+ 12);
				ContextB1.c_request(this, 145, false,
						new Object[] { this.currentNewsItem._id,
								this.page_index, nsData.length });
				ContextB1.gameCmd.sendData(nsData);
				ContextB1.setScreen(this, 2);
			}
		}
	}

	@Override
	public void messageBoxInputExecute(String text) {
		// Types 28 and 27 handle page jumps and searches. Type 3 sends feedback with a fixed
		// prefix, and types 29, 32 and 33 call writeNews with types 0, 1 and 2.
		if (messageBoxInputType == 28) {
			toPage(text);
		} else if (messageBoxInputType == 27) {
			// Blank search text only shows a notice; searchText keeps its old value.
			if (text.trim().equals(""))
				ContextB1.showCNotifyMessage(-1,
						"Vui lòng nhập từ khóa tìm kiếm", ContextB1.currentScreen);
			else {
				this.searchText = text;
				ContextB1.c_request(this, 132, true, new Object[] {
						this.owner_id, page_index, (byte) 1,
						this.searchText, this.user_id, this.media_type });
			}
		} else if (messageBoxInputType == 3) {
			ContextB1.c_request(this, 25, true, new Object[] { "Giai tri:" + text });
		} else if (messageBoxInputType == 29) {
			writeNews(text, (byte) 0);
		} else if (messageBoxInputType == 32) {
			writeNews(text, (byte) 1);
		} else if (messageBoxInputType == 33) {
			writeNews(text, (byte) 2);
		}
	}

	@Override
	public void loadingScreen(Object[] data) {
		// With no saved state, sends request 132 with the caller's data. Otherwise it pops the
		// newest state and shows it through setNewsList.
		if (listNewsScreenCache != null) {
			int size = listNewsScreenCache.size();
			BO1Blog.beingBackScreen = true;
			if (size == 0) {
				ContextB1.c_request(this, 132, true, data);
			} else {
				BO1NewsScreenCacheItem item = listNewsScreenCache
						.get(size - 1);

				if (item != null && item.listofNewsItem != null
						&& item.listofNewsItem.size() > 0) {
					// Each saved node is detached from its old parent first, because setNewsList
					// adds them to the list view again.
					for (CCNode newsNode : item.listofNewsItem) {
						newsNode.removeFromParentAndCleanup(true);
					}
				}

				if (item != null) {
					this.setNewsList(item.owner_id, item.listofNewsItem,
							item.page_count, item.page_index, item.isRefresh,
							item.optionMenuStr, item.list_title,
							item.selected_index, item.user_id,
							item.blog_view_tyte, item.media_type);
					// beingBackScreen was just set to true, so this always passes 2; the flag is
					// cleared afterwards.
					ContextB1.setScreen(this, BO1Blog.beingBackScreen ? 2
							: 1);
					BO1Blog.beingBackScreen = false;
					listNewsScreenCache.removeElementAt(size - 1);
				}
			}
		}
	}

	@Override
	public void fly(boolean toRight) {
		if (toRight)
			gotoNewPage(2);
		else {
			gotoNewPage(3);
		}
	}

	// ----------------------------- OPTION MENU ----------------------------
	public void createOptionMenu(String optionMenuString) {
		_optionMenuOnNews = new COptionMenu("Lựa chọn");
		String[] arr = optionMenuString.split(";");
		optionMenuSize = arr.length;
		if (optionMenuSize > 0) {
			_optionMenuOnNews.removeAll();
			for (int i = 0; i < arr.length && i < 9; i++) {
				_optionMenuOnNews.addItem(i, arr[i], "om.png");
			}
			_optionMenuOnNews.onActivate();
		}
		_optionMenuOnNews.setClickTarget(this, "onOptionMenuNews");
	}

	public void onOptionMenuCamera(Object _sender) {
		COptionMenu sender = (COptionMenu) _sender;
		// Id 0 opens the camera. Any other id opens the file list. The result returns through
		// setCameraData (LF_NEWS_IMAGE) or setListFileData (FILE_SYSTEM_NEWS_IMAGE).
		if (sender.selectedId == 0) {
			BO1CameraScreen cameraScreen = BO1CameraScreen.getInstance();
			cameraScreen.setType(BO1ListFileScreen.LF_NEWS_IMAGE);
			cameraScreen.setCameraCaller(this);
			cameraScreen.startCamera();
		} else {
			BO1ListFileScreen listFile = BO1ListFileScreen.getInstance();
			listFile.setType(BO1ListFileScreen.FILE_SYSTEM_NEWS_IMAGE);
			listFile.setListFileCaller(this);
			listFile.startListFile();
		}
	}

	public void onOptionMenuNews(Object _sender) {
		COptionMenu sender = (COptionMenu) _sender;
		if (currentNewsItem != null && news_count > 0) {
			// The picked menu id is narrowed to a byte and sent as the command index.
			onNewsRequest((byte) sender.selectedId, currentNewsItem._id);
		}
	}

	/**
	 * The payload is the bytes of _id from Utils.toByte, then one index byte, then one
	 * blog_view_tyte byte, all sent as request 122 with UNIVERSAL_MSG_TYPE_MEDIA_CMD.
	 */
	public void onNewsRequest(byte index, int _id) {
		byte[] arr_index = new byte[1];
		arr_index[0] = index;
		byte[] arr_btype = new byte[1];
		arr_btype[0] = this.blog_view_tyte;
		byte[] data = Utils.concat(Utils.toByte(_id), arr_index);
		data = Utils.concat(data, arr_btype);
		ContextB1.c_request(this, 122, true, new Object[] { BO1Blog.UNIVERSAL_MSG_TYPE_MEDIA_CMD,
				data.length, data });
	}

	public void toPage(String text) {
		try {
			// Input is one-based: "3" with page_count 5 sets page_index 2. An out-of-range number
			// shows PAGE_INCORRECT, and text that is not a number makes parseInt throw, which is
			// caught, so nothing is sent.
			int page = Integer.parseInt(text);
			if (page >= 1 && page <= this.page_count) {
				this.page_index = page - 1;
				setTitle();
				ContextB1.c_request(this, 132, true, new Object[] {
						this.owner_id, page_index, (byte) 1,
						this.searchText, this.user_id, this.media_type });
			} else
				ContextB1.showCNotifyMessage(-1,
						BO1Blog.PAGE_INCORRECT, this);
		} catch (Exception e) {

		}
	}

	/**
	 * Blank text shows TEXT_LENGTH_MIN_LIMIT. Otherwise the payload is the item id bytes, the
	 * page_index bytes, one type byte and then the UTF-8 text, sent as request 122 with
	 * UNIVERSAL_MSG_TYPE_WRITE_NEWS.
	 */
	public void writeNews(String string, byte _type) {
		if ("".equals(string.trim())) {
			ContextB1.showCNotifyMessage(-1,
					BO1Blog.TEXT_LENGTH_MIN_LIMIT, this);
		} else if (currentNewsItem != null) {
			byte[] arr = new byte[1];
			arr[0] = _type;
			byte[] data = Utils.concat(Utils.toByte(currentNewsItem._id),
					Utils.toByte(page_index));
			data = Utils.concat(data, arr);
			try {
				byte[] msg = string.getBytes("UTF-8");
				data = Utils.concat(data, msg);
			} catch (UnsupportedEncodingException e) {

			}
			ContextB1.c_request(this, 122, true, new Object[] {
					BO1Blog.UNIVERSAL_MSG_TYPE_WRITE_NEWS, data.length, data });
		}
	}

	public void showCamerarOptionMenu() {
		// The user's pick is handled by onOptionMenuCamera.
		_optionMenuOnCamera.openOptionMenu(ContextB1.mainCCScene);
	}

	public void onSearchBtnClicked(Object sender) {
		// Opens the same input type 27 search prompt as context-menu id 0.
		showMessageInput(0, "Vui lòng nhập từ khóa tìm kiếm:", 27, 255, false);
	}

	public Vector<CListViewItem> getListOfNewsItem() {
		// Returns the same vector last passed to setNewsList and shown in the list view.
		return listofNewsItem;
	}

	/** The selected item's _id, or -1 when nothing is selected. */
	public int getSelectedItemId() {
		return currentNewsItem == null ? -1 : currentNewsItem._id;
	}
	
	public BO1CNewsItem getSelectedItem() {
		// Null until an item is tapped, or after a tap that selected nothing.
		return currentNewsItem;
	}

}

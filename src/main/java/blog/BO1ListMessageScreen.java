/*
 * Shows one page of the user's private messages as a selectable list, with a page navigator, an
 * edit toggle, a per-message option menu and a screen-wide context menu. Pages arrive through
 * setMessageList, which stores the counts and page position, fills the list and rebuilds the
 * navigator. Page buttons, swipes (fly) and typed page numbers change page_index and then send
 * request 82 with the user id and that index. The edit button's user data (0 or 1) is shared
 * state: chooseExecute reads it to decide between leaving edit mode and opening the option menu.
 */
package blog;

import big.game.group.BO1Screen;
import big.game.group.ContextB1;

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

public class BO1ListMessageScreen extends BO1Screen {

	/**
	 * Single shared instance handed out by getInstance; clearInstance drops it.
	 */
	private static BO1ListMessageScreen listMessageScreen;
	public static final int OPTION_MENU_MESSAGE = 1;
	private int page_count;
	private int page_index;
	private byte permission_send_pm;
	private COptionMenu optionMenuMessage;
	/**
	 * Number of items in the list last passed to setMessageList; when zero, selection and
	 * option-menu handlers do nothing.
	 */
	private short message_count;

	/**
	 * Message last picked in the list; the option menu and deleteMesage act on it.
	 */
	private BO1CMessageItem currentMessage;
	private CCNode bg;
	private CCNode pageNavi;
	private CButton editButton;
	private CCLabel titleMessage;
	private CListView lvMessage;
	private short new_message_count;
	private CContextMenu _contextMenu;

	public BO1ListMessageScreen() {
		super();
		this.type = 32;

		// Tao optionMenuMessage--------------
		this.optionMenuMessage = new COptionMenu("Lựa chọn");
		// The item ids 0 to 3 given here are the values onOptionMenuMessage compares with
		// selectedId.
		this.optionMenuMessage.removeAll();
		this.optionMenuMessage.addItem(0,
				"Xem", "image_blog24.png",
				BO1Blog.INBOX_ICON_24,
				BO1Blog.image_blog24_icon_count);
		this.optionMenuMessage.addItem(1,
				"Trả lời", "image_blog24.png",
				BO1Blog.COMMENT_ICON_24,
				BO1Blog.image_blog24_icon_count);
		this.optionMenuMessage.addItem(2,
				"Xóa tin nhắn", "image_blog24.png",
				BO1Blog.DELETE_ICON_24,
				BO1Blog.image_blog24_icon_count);
		this.optionMenuMessage.addItem(3,
				"Tài khoản", "po.png", 3, 8);
		this.optionMenuMessage.onActivate();
		this.optionMenuMessage.setClickTarget(this, "onOptionMenuMessage");
		this.currentMessage = null;
		// ----------------------------------
		CCSprite bgS = CCSprite.sprite("background.jpg");
		float width = getWidth();
		float height = getHeight();
		bgS.setPosition(CGPoint.ccp(width / 2, height / 2));
		addChild(bgS);
		// make background for this screen

		CCSprite messageBg = CCSprite.sprite("bg_panel2.png");
		messageBg.setAnchorPoint(CGPoint.ccp(0, 0));
		messageBg.setPosition(CGPoint.ccp(0, 0));

		this.bg = CCNode.node();
		bg.setContentSize(CGSize.make(messageBg.getContentSize().width,
				messageBg.getContentSize().height));
		bg.setAnchorPoint(CGPoint.ccp(0, 0));
		// Centers the panel horizontally, scaling its width by hdPosition the same way the other
		// offsets here do.
		bg.setPosition(CGPoint.ccp((this.getContentSize().width - bg
				.getContentSize().width * ContextB1.hdPosition) / 2, 7));
		bg.addChild(messageBg);
		addChild(bg);

		CCSprite topDesc = CCSprite.sprite("tab2.png");
		float topDescW = topDesc.getContentSize().width;
		// Keeps only the right half of the tab texture, then stretches that half across the whole
		// panel width.
		topDesc.setTextureRect(CGRect.make(topDescW / 2, 0, topDescW / 2,
				topDesc.getContentSize().height));
		topDesc.setScaleX(bg.getContentSize().width
				/ topDesc.getContentSize().width);
		topDesc.setAnchorPoint(CGPoint.ccp(0, 0));
		topDesc.setPosition(CGPoint
				.ccp(0, bg.getContentSize().height * ContextB1.hdPosition));
		bg.addChild(topDesc);

		CCSprite titleSearchBg = CCSprite.sprite("title_search.png");
		titleSearchBg.setAnchorPoint(CGPoint.ccp(0, 0));
		titleSearchBg.setPosition(CGPoint.ccp(0, 0));

		CCNode titleSearch = CCNode.node();
		titleSearch.setContentSize(CGSize.make(titleSearchBg.getContentSize().width, 
				titleSearchBg.getContentSize().height));
		titleSearch.setAnchorPoint(CGPoint.ccp(0, 0));
		// Places the header strip directly under the top tab, so the list below gets the remaining
		// height.
		titleSearch.setPosition(CGPoint.ccp(0, topDesc.getPosition().y
				- titleSearch.getContentSize().height * ContextB1.hdPosition));
		titleSearch.addChild(titleSearchBg);
		bg.addChild(titleSearch);

		this.pageNavi = CCNode.node();
		pageNavi.setContentSize(titleSearch.getContentSize());
		pageNavi.setAnchorPoint(CGPoint.ccp(0, 0));
		pageNavi.setPosition(CGPoint.ccp(0, 0));

		this.editButton = new CButton("edit_content.png", 1, 2);
		this.editButton.setTitle("S\u1eeda");
		// User data 0 means edit mode is off; onEditMessageClicked switches it between 0 and 1.
		this.editButton.setUserData(Integer.valueOf(0));
		this.editButton.setClickTarget(this, "onEditMessageClicked");
		editButton.setAnchorPoint(CGPoint.ccp(0, 0));
		// Right-aligns the edit button inside the header with a 3-unit margin.
		editButton.setPosition(CGPoint.ccp(titleSearch.getContentSize().width
				* ContextB1.hdPosition - editButton.getContentSize().width * ContextB1.hdPosition - 3, 8));
		titleSearch.addChild(editButton);

		titleSearch.addChild(pageNavi);



		this.titleMessage = CCLabel.makeLabel("Tin nhắn", bg.getContentSize().width * ContextB1.hdPosition - 10, 20,
				CCLabel.TextAlignment.CENTER, "Arial-BoldMT", 15);
		titleMessage.setAnchorPoint(CGPoint.ccp(0.5f, 0));
		titleMessage.setPosition(CGPoint.ccp(bg.getContentSize().width * ContextB1.hdPosition / 2, 5
				+ topDesc.getPosition().y));
		bg.addChild(titleMessage);		

		lvMessage = new CListView(bg, 0, 0, (titleSearch
				.getContentSize().height * ContextB1.hdPosition), 0);
		lvMessage.setItemSelectedTarget(this, "chooseExecute");	
		lvMessage.setAnchorPoint(CGPoint.ccp(0, 0));
		lvMessage.setPosition(CGPoint.ccp(0, 0));
		bg.addChild(lvMessage);		

		_contextMenu = new CContextMenu();
		_contextMenu.addItem(0, "Quyền gửi tin");
		_contextMenu.addItem(1, "Xóa TN đã đọc");
		_contextMenu.addItem(2, "Xóa toàn bộ TN");
		_contextMenu.onActivate();
		// Added with the context-menu z-order so that it is drawn above the list and background.
		addChild(_contextMenu, ContextB1.Z_ORDER_CONTEXT_MENU);
		_contextMenu.setClickTarget(this, "onContextMenuClick");
	}

	/**
	 * Creates the screen, including its whole node tree, on first use and reuses it afterwards.
	 */
	public static BO1ListMessageScreen getInstance() {
		if (listMessageScreen == null) {
			listMessageScreen = new BO1ListMessageScreen();
		}
		return listMessageScreen;
	}

	/**
	 * After this, the next getInstance call builds a fresh screen with empty state.
	 */
	public static void clearInstance() {
		listMessageScreen = null;
	}

	/**
	 * Rebuilds the page navigator from page_index and page_count, laying buttons left to right and
	 * advancing cW by each button's scaled width plus 5. With 5 pages on index 2 it shows 1, 2, 3
	 * (state 1), 4, 5 and "?". Each button's user data is the zero-based target page; "?" carries
	 * -1.
	 */
	public void buildNaviButtons() {
		CButton preBt, curBt, nextBt, lastBt, firstBt;
		if (pageNavi != null) {
			pageNavi.removeAllChildren(true);
		}

		// On the first page, the "1" button is built with state 1, the same state as the
		// current-page button.
		if (page_index == 0) {
			firstBt = new CButton("number_page.png", 1, 2);
		} else {
			firstBt = new CButton("number_page.png", 0, 2);
		}
		firstBt.setTitle("1");
		firstBt.setUserData(Integer.valueOf(0));
		firstBt.setClickTarget(this, "onNaviButtonClicked");
		firstBt.setAnchorPoint(CGPoint.ccp(0, 0));
		firstBt.setPosition(CGPoint.ccp(5, 8));
		pageNavi.addChild(firstBt);

		float cW = firstBt.getPosition().x + firstBt.getContentSize().width
				* ContextB1.hdPosition + 5;
		preBt = null;
		// Requiring page_index > 1 avoids a second "1" button; the label page_index is the 1-based
		// number of the previous page.
		if (page_count > 1 && page_index > 1) {
			preBt = new CButton("number_page.png", 0, 2,
					"" + page_index);
			preBt.setUserData(Integer.valueOf(page_index - 1));
			preBt.setClickTarget(this, "onNaviButtonClicked");
		}

		if (preBt != null) {
			preBt.setAnchorPoint(CGPoint.ccp(0, 0));
			preBt.setPosition(CGPoint.ccp(cW, 8));
			pageNavi.addChild(preBt);
			cW = cW + preBt.getContentSize().width * ContextB1.hdPosition + 5;
		}

		curBt = null;
		// There is no separate current-page button on the first page, because the "1" button
		// already stands for it.
		if (page_count > 1 && page_index > 0) {
			curBt = new CButton("number_page.png", 1, 2,
					"" + (page_index + 1));

			curBt.setUserData(Integer.valueOf(page_index));
			curBt.setClickTarget(this, "onNaviButtonClicked");
		}

		if (curBt != null) {
			curBt.setAnchorPoint(CGPoint.ccp(0, 0));
			curBt.setPosition(CGPoint.ccp(cW, 8));
			pageNavi.addChild(curBt);
			cW = cW + curBt.getContentSize().width * ContextB1.hdPosition + 5;
		}

		nextBt = null;
		if (page_count > 1 && page_index + 1 < page_count) {
			nextBt = new CButton("number_page.png", 0, 2,
					"" + (page_index + 2));
			nextBt.setUserData(Integer.valueOf(page_index + 1));
			nextBt.setClickTarget(this, "onNaviButtonClicked");
		}

		if (nextBt != null) {
			nextBt.setAnchorPoint(CGPoint.ccp(0, 0));
			nextBt.setPosition(CGPoint.ccp(cW, 8));
			pageNavi.addChild(nextBt);
			cW = cW + nextBt.getContentSize().width * ContextB1.hdPosition + 5;
		}

		lastBt = null;
		// The last-page button is left out when the current or next button already shows that
		// page; on the first page this means it appears only when there are at least 3 pages.
		if (page_count > 1 && page_index != page_count - 1
				&& page_index + 1 != page_count - 1) {
			lastBt = new CButton("number_page.png", 0, 2,
					"" + page_count);
			lastBt.setUserData(page_count - 1);
			lastBt.setClickTarget(this, "onNaviButtonClicked");
		}
		if (lastBt != null) {
			lastBt.setAnchorPoint(CGPoint.ccp(0, 0));
			lastBt.setPosition(CGPoint.ccp(cW, 8));
			pageNavi.addChild(lastBt);
			cW = cW + lastBt.getContentSize().width * ContextB1.hdPosition + 5;
		}
		
		CButton gotoBt = new CButton("number_page.png", 0, 2);
		gotoBt.setTitle("?");
		gotoBt.setUserData(-1);
		gotoBt.setClickTarget(this, "onNaviButtonClicked");
		
		gotoBt.setAnchorPoint(CGPoint.ccp(0, 0));
		gotoBt.setPosition(CGPoint.ccp(cW, 8));
		pageNavi.addChild(gotoBt);

	}

	public void onNaviButtonClicked(Object _sender) {
		CButton sender = (CButton) _sender;
		// -1 marks the "?" button; any other value is a zero-based page index.
		int toPage = (Integer) sender.getUserData();
				
		if (toPage != -1) {
			this.page_index = toPage;
			setTitle();
			ContextB1.c_request(this, 82, true,
					new Object[] { Integer.valueOf(ContextB1.user.userid), Integer.valueOf(page_index) });
		} else {
			// Input type 28 is the value messageBoxInputExecute checks before calling toPage.
			showMessageInput(2,
						"Chuyển đến trang:", 28, 10, false);
		}
	}

	/**
	 * Builds the title from new_message_count and, when there is more than one page, the 1-based
	 * position: for example 3 new, index 2 of 5 gives "(3) 3/5".
	 */
	public void setTitle() {
		if (page_count > 0) {
			if (page_count == 1) {
				titleMessage.setString("Tin nhắn (" + new_message_count + ")");		
			} else {
				titleMessage.setString("Tin nhắn (" + new_message_count + ") " + (page_index + 1)
						+ "/" + page_count);		
			}
		} else {
			titleMessage.setString("Tin nhắn(0)");
		}
	}

	/**
	 * Direction 2 goes one page back, 3 one page forward. At the first or last page nothing is sent.
	 */
	public void gotoNewPage(int direction) {
		switch (direction) {
		case 2:
			if (this.page_index > 0) {
				this.page_index--;
				setTitle();
				ContextB1.c_request(this, 82, true,
						new Object[] { Integer.valueOf(ContextB1.user.userid), Integer.valueOf(page_index) });
			}
			break;
		case 3:
			if (this.page_index < page_count - 1) {
				this.page_index++;
				setTitle();
				ContextB1.c_request(this, 82, true,
						new Object[] { Integer.valueOf(ContextB1.user.userid), Integer.valueOf(page_index) });
			}
			break;
		default:
			break;
		}
	}

	/**
	 * A tap while edit mode is on only turns edit mode off; otherwise the option menu opens for
	 * the selected message if the page is not empty.
	 */
	public void chooseExecute(Object _sender) {
		CListView sender = (CListView) _sender;
		if (message_count > 0) {
			currentMessage = (BO1CMessageItem) sender.selectedItem;			
		}
		if (((Integer)editButton.getUserData()) == 1) {
			offEditState();
		} else {
			if (message_count > 0) {
				optionMenuMessage.openOptionMenu(ContextB1.mainCCScene);
			}
		}
	}

	/**
	 * Called with a freshly received page. The page fields are stored before setTitle and
	 * buildNaviButtons because both read them.
	 */
	public void setMessageList(Vector<CListViewItem> itemMessagetList, short _new_message_count, int _page_count,
			int _page_index, byte _permission_send_pm) {
		// Sets the main menu screen's refreshAnyway flag each time a message page arrives.
		BO1BlogMainMenuScreen.getInstance().refreshAnyway = true;
		this.setNew_message_count(_new_message_count);
		// Taken from the list size, so an empty list stops later selections and option-menu
		// actions.
		this.message_count = (short) itemMessagetList.size();
		this.page_count = _page_count;
		this.page_index = _page_index;
		this.setPermission_send_pm(_permission_send_pm);
		setTitle();
		lvMessage.setList(itemMessagetList, bg);
		lvMessage.onActivate();
		buildNaviButtons();
	}

	public void onOptionMenuMessage(Object _sender) {
		COptionMenu sender = (COptionMenu) _sender;
		if (message_count > 0) {
			BO1CMessageItem messageItem = this.currentMessage;
			int item = sender.selectedId;
			if (item == 0) {
				viewMessage(messageItem);
			} else if (item == 1) {
				// Opens the compose screen pre-filled with the selected message's author and
				// subject, with this screen as its parent.
				BO1NewMessageScreen mScreen = BO1NewMessageScreen
						.getInstance();
				mScreen.setNewScreen(messageItem.getAuthor_id(),
						messageItem.getAuthor_name(),
						messageItem.getSubjectText(),
						(byte) 0);
				mScreen.setParentB1(this);
				ContextB1.setScreen(mScreen, 1);
			} else if (item == 2) {
				// Only asks for confirmation here; the notification is tied to this screen with id
				// 26.
				ContextB1.showCNotifyMessage(26, "Bạn có đồng ý xóa tin nhắn?", this);
			} else if (item == 3) {
				BO1UserProfileScreen userProfileScreen = BO1UserProfileScreen
						.getInstance();
				userProfileScreen.setParentB1(this);
				// Sets this screen as the profile screen's parent, then requests 69 with the
				// author's id.
				ContextB1.c_request(this, 69, true,
						new Object[] { Integer.valueOf(messageItem.getAuthor_id()) });
			}
		}
	}
	
	@Override
	public void onMenuButtonClicked(Object sender) {
		_contextMenu.onToggleMenu(sender);
	}
	
	public void onContextMenuClick(Object _sender) {
		CContextMenu sender = (CContextMenu) _sender;
		switch (sender.selectedId) {
		case 0:

			// Loads the current send permission into the shared settings panel, then shows it in a
			// new popup that reports its closing to that panel.
			BO1PermissionSettingPanel permissionSettingPanel = BO1PermissionSettingPanel
					.getInstance();
			permissionSettingPanel.setPermission(-1,
					permission_send_pm, 
					"Quyền gửi tin nhắn", "Những ai có quyền gửi tin nhắn cho bạn:",
					BO1Blog.ACTION_TYPE_SEND_PM);

			CPopupPanel popupPanel = new CPopupPanel();
			popupPanel.setClosedBoxTarget(permissionSettingPanel,
					"onPopupPanelClosed");
			popupPanel.setPanel(permissionSettingPanel);
			popupPanel.setTitle("Quyền xem tường của bạn");
			popupPanel.showPopup(ContextB1.mainCCScene);
			break;
		case 1:
			// Request 122 with an empty byte array. The next case is the delete-all variant.
			ContextB1.c_request(this, 122, true,
					new Object[] { BO1Blog.UNIVERSAL_MSG_TYPE_DELETE_READ_MSG, Integer.valueOf(0), new byte[] {} });
			break;
		case 2:
			ContextB1.c_request(this, 122, true,
					new Object[] { BO1Blog.UNIVERSAL_MSG_TYPE_DELETE_ALL_MSG, Integer.valueOf(0), new byte[] {} });
			break;
		}
	}
	
	/**
	 * Only stores the value; the title changes when setTitle runs next.
	 */
	public void setNew_message_count(short _new_message_count) {
		this.new_message_count = _new_message_count;
	}

	public void viewMessage(BO1CMessageItem messageItem) {
		// Sends the read flag as it was before the local update below, so the request carries
		// whether this was a first read.
		ContextB1.c_request(this, 83, true,
				new Object[] { Integer.valueOf(messageItem.getId()), Byte.valueOf(messageItem.getIsRead()) });
		// Only unread messages lower the new-message count, so opening the same message twice
		// counts once.
		if (messageItem.getIsRead() == 0) {
			messageItem.setIsRead((byte) 1);
			new_message_count -= 1;
			setTitle();
		}
	}

	/**
	 * Deletes the current message, then asks again for the same page so the list reflects the
	 * removal.
	 */
	public void deleteMesage() {
		BO1CMessageItem messageItem = this.currentMessage;
		ContextB1.gameCmd.sendBlogDeleteObjectReq(messageItem.getId(),
				ContextB1.user.userid,
				BO1Blog.NODE_TYPE_MESSAGE);
		ContextB1.c_request(this, 82, true,
				new Object[] { Integer.valueOf(ContextB1.user.userid), Integer.valueOf(page_index) });
		
	}

	@Override
	public Object[] getParentParams() {
		// Returns the same user id and page index pair that request 82 takes, which loadingScreen
		// passes straight through.
		return new Object[] { ContextB1.user.userid, Integer.valueOf(page_index) };
	}

	@Override
	public void loadingScreen(Object[] params) {
		super.loadingScreen(params);
		// Sets the blog's beingBackScreen flag before re-requesting the page with the given
		// parameters.
		BO1Blog.beingBackScreen = true;
		ContextB1.c_request(this, 82, true, params);
	}

	@Override
	public void fly(boolean toRight) {
		super.fly(toRight);
		// A swipe to the right goes to the previous page and a swipe to the left to the next one.
		if (toRight) {
			gotoNewPage(2);
		} else {
			gotoNewPage(3);
		}
	}

	public void setPermission_send_pm(byte _permission_send_pm) {
		this.permission_send_pm = _permission_send_pm;
	}
	
	@Override
	public void messageBoxInputExecute(String text) {
		if (messageBoxInputType == 28) {
			toPage(text);
		}
	}
	
	public void toPage(String text) {
		// Stays -1 when the text is not a number, so the range check below rejects it.
		int page = -1;
		try {
			page = Integer.parseInt(text);
		} catch (Exception e) {
			
		}
		// Accepts 1-based page numbers: with 5 pages, "3" sets page_index to 2, while "0" or "6"
		// shows the page-incorrect notice.
		if (page >= 1 && page <= page_count) {
			page_index = page - 1;
			setTitle();
			ContextB1.c_request(this, 82, true,
					new Object[] { Integer.valueOf(ContextB1.user.userid), Integer.valueOf(page_index) });
		} else {
			ContextB1.showCNotifyMessage(-1, BO1Blog.PAGE_INCORRECT, this);
		}
	}
	
	/**
	 * Switches edit mode using the button's user data and sets the edit state of every list item
	 * to match.
	 */
	public void onEditMessageClicked(Object _sender) {
		CButton sender = (CButton) _sender;
		Integer nState = (Integer) sender.getUserData();
		if (nState == 0) {
			//edit on
			sender.setUserData(Integer.valueOf(1));
			sender.setTitle("Xong");
			Vector listItem = lvMessage.getListItem();
			for (Object _node: listItem) {
				BO1CMessageItem node = (BO1CMessageItem) _node;
				node.changeEditState(true);
			}
		} else {
			//edit off
			sender.setUserData( Integer.valueOf(0));
			sender.setTitle("Sửa");
			Vector listItem = lvMessage.getListItem();
			for (Object _node: listItem) {
				BO1CMessageItem node = (BO1CMessageItem) _node;
				node.changeEditState(false);
			}
		}
	}
	
	/**
	 * Forces edit mode off whatever its current state, matching the "off" branch of
	 * onEditMessageClicked.
	 */
	public void offEditState() {
		editButton.setUserData(Integer.valueOf(0));
		editButton.setTitle("Sửa");
		Vector listItem = lvMessage.getListItem();
		for (Object _node: listItem) {
			BO1CMessageItem node = (BO1CMessageItem) _node;
			node.changeEditState(false);
		}
	}
	
}

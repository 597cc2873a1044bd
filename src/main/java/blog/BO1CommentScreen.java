/*
 * Shows one page of comments on a blog object as a list, with the object's own item pinned at the
 * top, a new-comment entry row at the bottom and a strip of page-number buttons above. Every
 * paging path (number buttons, swipes through fly, a typed page number) changes page_index,
 * refreshes the title, detaches objectItem from its parent and sends request 64 with owner_id,
 * page_index and node_type. setCommentList installs the page data and rebuilds the list and
 * buttons. Selecting a comment stores it in currentComment and opens an option menu whose entries
 * act on that comment. objectItem must be set through setNodeObject or loadingScreen before
 * paging, posting or deleting, since those paths call methods on it.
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

public class BO1CommentScreen extends BO1Screen {
	/**
	 * Single shared instance, created lazily by getInstance and dropped by clearInstance so the
	 * next getInstance builds a fresh screen.
	 */
	private static BO1CommentScreen commentScreen;
	private COptionMenu optionMenuActionsOnComment;
	private CContextMenu _contextMenu;
	/**
	 * Item describing the commented object; setCommentList inserts it at list index 0, and
	 * getParentParams reads it back from that index.
	 */
	private CListViewItem objectItem = null;
	/**
	 * When true, the delete entry of the comment menu is shown for every comment, not only the
	 * user's own.
	 */
	private boolean hasDeleteRole;
	/**
	 * page_count is the total number of pages and page_index the zero-based current page; buttons,
	 * title and requests show page_index + 1.
	 */
	private int page_count;
	private int page_index;
	private byte node_type;
	
	public static final int OPTION_MENU_ACTIONS_ON_COMMENT = 1;

	public BO1CommentScreen() {
		super();
		this.type = 24;
		optionMenuActionsOnComment = new COptionMenu("Lựa chọn");
		BO1Blog.setCActionsOnCommentOptionMenu(optionMenuActionsOnComment);
		optionMenuActionsOnComment.onActivate();
		optionMenuActionsOnComment.setClickTarget(this,
				"onOptionMenuComment");
		
		this.owner_id = 0;
		this.hasDeleteRole = true;
		CCSprite bgS = CCSprite.sprite("background.jpg");
		float width = getWidth();
		float height = getHeight();
		bgS.setPosition(CGPoint.ccp(width / 2, height / 2));
		this.addChild(bgS);

		CCSprite feedBg = CCSprite.sprite("bg_panel2.png");
		feedBg.setAnchorPoint(CGPoint.ccp(0, 0));
		feedBg.setPosition(CGPoint.ccp(0, 0));
		bg = CCNode.node();
		bg.setContentSize(CGSize.make(feedBg.getContentSize().width,
				feedBg.getContentSize().height));
		bg.setAnchorPoint(CGPoint.ccp(0, 0));
		// Centres the panel horizontally using its hdPosition-scaled width and lifts it 7 units
		// off the bottom.
		bg.setPosition(CGPoint.ccp(
				(this.getContentSize().width - bg.getContentSize().width
						* ContextB1.hdPosition) / 2, 7));
		bg.addChild(feedBg);
		this.addChild(bg);

		CCSprite topDesc = CCSprite.sprite("tab2.png");
		float topDescW = topDesc.getContentSize().width;
		// Crops tab2.png to its right half, then scales it on X so that half spans the whole panel
		// width.
		topDesc.setTextureRect(CGRect.make(topDescW / 2, 0, topDescW / 2,
				topDesc.getContentSize().height));
		topDesc.setScaleX(bg.getContentSize().width
				/ topDesc.getContentSize().width);

		topDesc.setAnchorPoint(CGPoint.ccp(0, 0));
		topDesc.setPosition(CGPoint.ccp(0, bg.getContentSize().height
				* ContextB1.hdPosition));
		bg.addChild(topDesc);

		// navi
		CCSprite titleSearchBg = CCSprite.sprite("title_search.png");
		titleSearchBg.setAnchorPoint(CGPoint.ccp(0, 0));
		titleSearchBg.setPosition(CGPoint.ccp(0, 0));
		CCNode titleSearch = CCNode.node();
		titleSearch.setContentSize(CGSize.make(
				titleSearchBg.getContentSize().width,
				titleSearchBg.getContentSize().height));
		titleSearch.setAnchorPoint(CGPoint.ccp(0, 0));
		// Places the navigation bar directly under the top tab, using its scaled height.
		titleSearch.setPosition(CGPoint.ccp(
				0,
				topDesc.getPosition().y - titleSearch.getContentSize().height
						* ContextB1.hdPosition));
		titleSearch.addChild(titleSearchBg);
		bg.addChild(titleSearch);
		
		pageNavi = CCNode.node();
		pageNavi.setContentSize(titleSearch.getContentSize());
		pageNavi.setAnchorPoint(CGPoint.ccp(0, 0));
		pageNavi.setPosition(CGPoint.ccp(0, 0));
		titleSearch.addChild(pageNavi);

		// title
		titleComment = CCLabel.makeLabel(" ", "Arial-BoldMT", 15);
		titleComment.setAnchorPoint(CGPoint.ccp(0.5f, 0f));
		titleComment.setPosition(CGPoint.ccp(bg.getContentSize().width
				* ContextB1.hdPosition / 2,
				topDesc.getPosition().y + 5));
		bg.addChild(titleComment);

		lvComment = new CListView(bg, 0.0f, 0, titleSearch.getContentSize().height
				* ContextB1.hdPosition, 0);
		// chooseExecute is named as the selection callback and receives the list view itself as
		// sender.
		lvComment.setItemSelectedTarget(this,
				"chooseExecute");
		lvComment.setAnchorPoint(CGPoint.ccp(0, 0));
		lvComment.setPosition(CGPoint.ccp(0, 0));
		bg.addChild(lvComment);

		_contextMenu = new CContextMenu();
		_contextMenu.addItem(0,
				"Màn hình chính");
		_contextMenu.onActivate();
		addChild(_contextMenu, ContextB1.Z_ORDER_CONTEXT_MENU);
		_contextMenu
				.setClickTarget(this, "onContextMenuClick");
		
		currentComment = null;
	}

	public static BO1CommentScreen getInstance() {
		if (commentScreen == null) {
			commentScreen = new BO1CommentScreen();
		}
		return commentScreen;
	}

	public static void clearInstance() {
		commentScreen = null;
	}

	private CCNode bg;
	private CCNode pageNavi;
	private CCLabel titleComment;
	private CListView lvComment;
	/**
	 * Rebuilds the page strip left to right, advancing cW by each button's scaled width plus 5,
	 * and stores each button's zero-based target page in its user data. With 5 pages and
	 * page_index 2 this gives 1, 2, 3 (current), 4, 5 and ?. With page_index 3 the last button is
	 * dropped because next is already page 5. With page_index 0 it gives 1 (highlighted), 2, 5 and
	 * ?.
	 */
	public void buildNaviButtons() {
		if (pageNavi != null) {
			pageNavi.removeAllChildren(true);
		}
		float cW;
		CButton firstBt;
		// On the first page no separate current-page button is made, so the first button takes the
		// value 1 that the current-page button uses elsewhere.
		if (page_index == 0) {
			firstBt = new CButton("number_page.png", 1, 2);
		} else {
			firstBt = new CButton("number_page.png", 0, 2);
		}
		firstBt.setTitle("" + (0 + 1));
		firstBt.setUserData(0);
		firstBt.setClickTarget(this, "onNaviButtonClicked");
		firstBt.setAnchorPoint(CGPoint.ccp(0, 0));
		firstBt.setPosition(CGPoint.ccp(0 + 5, 8));
		cW = 5 + firstBt.getContentSize().width * ContextB1.hdPosition + 5;
		pageNavi.addChild(firstBt);

		CButton preBt = null;
		// Requires page_index > 1 so the previous button never duplicates the first-page button;
		// its label page_index is the previous page's one-based number.
		if (page_count > 1 && page_index > 1) {
			preBt = new CButton("number_page.png", 0, 2, ""
					+ page_index);
			preBt.setUserData(page_index - 1);
			preBt.setClickTarget(this, "onNaviButtonClicked");
		}
		if (preBt != null) {
			preBt.setAnchorPoint(CGPoint.ccp(0, 0));
			preBt.setPosition(CGPoint.ccp(cW, 8));
			cW += preBt.getContentSize().width * ContextB1.hdPosition + 5;
			pageNavi.addChild(preBt);
		}

		CButton curBt = null;
		if (page_count > 1 && page_index > 0) {
			curBt = new CButton("number_page.png", 1, 2, ""
					+ (page_index + 1));
			curBt.setUserData(page_index);
			curBt.setClickTarget(this, "onNaviButtonClicked");
		}
		if (curBt != null) {
			curBt.setAnchorPoint(CGPoint.ccp(0, 0));
			curBt.setPosition(CGPoint.ccp(cW, 8));
			cW += curBt.getContentSize().width * ContextB1.hdPosition + 5;
			pageNavi.addChild(curBt);
		}

		CButton nextBt = null;
		if (page_count > 1 && page_index + 1 < page_count) {
			nextBt = new CButton("number_page.png", 0, 2, ""
					+ (page_index + 2));
			nextBt.setUserData(page_index + 1);
			nextBt.setClickTarget(this, "onNaviButtonClicked");
		}
		if (nextBt != null) {
			nextBt.setAnchorPoint(CGPoint.ccp(0, 0));
			nextBt.setPosition(CGPoint.ccp(cW, 8));
			cW += nextBt.getContentSize().width * ContextB1.hdPosition + 5;
			pageNavi.addChild(nextBt);
		}

		CButton lastBt = null;
		// Skipped when the current or the next button already shows the last page.
		if (page_count > 1 && page_index != page_count - 1
				&& page_index + 1 != page_count - 1) {
			lastBt = new CButton("number_page.png", 0, 2, ""
					+ (page_count));
			lastBt.setUserData(page_count - 1);
			lastBt.setClickTarget(this, "onNaviButtonClicked");
		}
		if (lastBt != null) {
			lastBt.setAnchorPoint(CGPoint.ccp(0, 0));
			lastBt.setPosition(CGPoint.ccp(cW, 8));
			cW += lastBt.getContentSize().width * ContextB1.hdPosition + 5;
			pageNavi.addChild(lastBt);
		}

		CButton gotoBt = new CButton("number_page.png", 0, 2);
		gotoBt.setTitle("?");
		// User data -1 marks this button as the go-to prompt rather than a page target.
		gotoBt.setUserData(-1);
		gotoBt.setClickTarget(this, "onNaviButtonClicked");
		gotoBt.setAnchorPoint(CGPoint.ccp(0, 0));
		gotoBt.setPosition(CGPoint.ccp(cW, 8));
		pageNavi.addChild(gotoBt);
	}

	public void onNaviButtonClicked(Object _sender) {
		CButton sender = (CButton) _sender;
		int toPage = (Integer) sender.getUserData();
		// Any value other than -1 is a zero-based page to load; -1 opens a numeric input of type
		// 28, which messageBoxInputExecute routes to toPage.
		if (toPage != -1) {
			page_index = toPage;
			setTitle();
			
			// The object item is detached from the current list and stored again so setCommentList
			// can add it to the next page's list.
			objectItem.removeFromParentAndCleanup(true);
			setNodeObject(objectItem, hasDeleteRole);
			
			ContextB1.c_request(this, 64,
					true, new Object[] { owner_id, page_index, node_type });
		} else {
			showMessageInput(2, "Chuyển đến trang:",
					28, 10, false);
		}
	}

	/**
	 * With 3 pages and page_index 1 the title reads "Bình luận 2/3"; a single page shows no
	 * counter, and zero pages show "(0)".
	 */
	public void setTitle() {
		if (page_count > 0) {
			if (page_count == 1) {
				titleComment.setString("Bình luận");
			} else {
				titleComment.setString("Bình luận " + (page_index + 1)
						+ "/" + page_count);
			}
		} else {
			titleComment.setString("Bình luận(0)");
		}
	}

	private BO1CCommentItem currentComment;
	/**
	 * Only comment rows open the menu. Entry 2 is visible with the delete role or on the user's
	 * own comment. Entry 3 is visible when the relationship is not 1 and the author is someone
	 * else. Any other selection clears currentComment.
	 */
	public void chooseExecute(Object _sender) {
		CListView sender = (CListView) _sender;
		if(sender.selectedItem instanceof BO1CCommentItem) {
			BO1CCommentItem comment = (BO1CCommentItem)sender.selectedItem;
			currentComment = comment;
			optionMenuActionsOnComment.setVisibled(2, hasDeleteRole
					| comment.author_id == ContextB1.user.userid);
			optionMenuActionsOnComment.setVisibled(3,
					(comment.getRelationship() != 1)
							& (comment.author_id != ContextB1.user.userid));
			optionMenuActionsOnComment.onActivate();
			optionMenuActionsOnComment.openOptionMenu(ContextB1.mainCCScene);
		} else {
			currentComment = null;
		}
	}

	/**
	 * Direction 2 goes back a page and 3 goes forward, each bounded by the first and last page;
	 * other values do nothing.
	 */
	public void gotoNewPage(int direction) {
		switch (direction) {
		case 2:
			if (page_index > 0) {
				page_index--;
				setTitle();
				
				objectItem.removeFromParentAndCleanup(true);
				setNodeObject(objectItem, hasDeleteRole);
				
				ContextB1.c_request(this, 64,
						true, new Object[] { owner_id, page_index, node_type });
			}
			break;
		case 3:
			if (page_index < page_count - 1) {
				page_index++;
				setTitle();
				
				objectItem.removeFromParentAndCleanup(true);
				setNodeObject(objectItem, hasDeleteRole);
				
				ContextB1.c_request(this, 64,
						true, new Object[] { owner_id, page_index, node_type });
			}
			break;
		}
	}

	/**
	 * Mutates the given vector: objectItem, when set, goes to index 0 and a new-comment row goes
	 * at the end. For example, 10 comments become 12 rows. Only then are the list and the page
	 * buttons rebuilt.
	 */
	public void setCommentList(int _object_node_id, int _page_count,
			int _page_index, Vector<CListViewItem> _itemCommentList,
			byte _node_type) {
		this.owner_id = _object_node_id;
		this.page_count = _page_count;
		this.page_index = _page_index;
		node_type = _node_type;
		setTitle();
		
		if(objectItem != null) {
			_itemCommentList.add(0, objectItem);
		}
		_itemCommentList.add(new BO1CNewCommentItem(0, ContextB1.user.avatarId));
		
		lvComment.setList(_itemCommentList, bg);
		lvComment.onActivate();
		
		buildNaviButtons();
	}
	
	public void onOptionMenuComment(Object _sender) {
		COptionMenu sender = (COptionMenu) _sender;
		// The instanceof test also rejects a null currentComment, so nothing happens when no
		// comment was selected.
		if(!(currentComment instanceof BO1CCommentItem)) return;
		
		BO1CCommentItem comment = currentComment;
		if (comment != null) {
			int item = sender.selectedId;			
			if (item == 0) {
				BO1UserProfileScreen userProfileScreen = BO1UserProfileScreen
						.getInstance();
				userProfileScreen.setParentB1(this);
				// The profile screen records this screen as its parent before request 69 is sent
				// with the comment author's id.
				ContextB1.c_request(this, 69, true,
						new Object[] { comment.author_id });
			} else {
				if (item == 1) {
					int node_id = comment.node_id;
					int user_id = ContextB1.user.userid;
					int screen_owner_id = owner_id;
					
					objectItem.removeFromParentAndCleanup(true);
					setNodeObject(objectItem, hasDeleteRole);
					
					// Request 67 carries the comment's node id, the user, this screen's owner, a
					// byte 1, the current page and the comment node type.
					ContextB1.c_request(this, 67,
							true, new Object[] {node_id, user_id, screen_owner_id,
							 (byte) 1, page_index, BO1Blog.NODE_TYPE_COMMENT});
				} else if (item == 2) {
					// Only asks for confirmation with notify id 23; the actual removal is done by
					// deleteComment.
					ContextB1.showCNotifyMessage(
							23,
							"Bạn có đồng ý xóa bình luận này?", this);
				} else if (item == 3) {
					ContextB1.c_request(this,
							72, true,
							new Object[] { ContextB1.user.userid,
								comment.author_id});
				}
			}
		}
	}
	
	/**
	 * Trims the text, and if nothing is left shows a notice and sends nothing. Otherwise sends
	 * request 65 with owner, author, text and node type, then reports a count change of +1.
	 */
	public void createNewComment(BO1CNewCommentItem createNewCommentItem) {
		String comment = createNewCommentItem.getTextarea().getText().trim();
		if (comment.length() == 0) {
			ContextB1.showCNotifyMessage(
					-1, "Yêu cầu nhập text", this);
			return;
		}
		
		objectItem.removeFromParentAndCleanup(true);
		setNodeObject(objectItem, hasDeleteRole);
		
		int author_id = ContextB1.user.userid;
		ContextB1.c_request(this, 65,
				true, new Object[] { owner_id, author_id, comment, node_type });
		
		changeCommentCountOfObject((short)1);
	}
	
	public void setNodeObject(CListViewItem item, boolean _hasDeleteRole) {
		objectItem = item;
		hasDeleteRole = _hasDeleteRole;
	}
	
	/**
	 * Does nothing without a selected comment. Otherwise sends the delete command, then reloads
	 * the current page with request 64.
	 */
	public void deleteComment() {
		BO1CCommentItem comment = currentComment;
		if(comment != null) {
			int node_id = comment.node_id;
			int screen_owner_id = owner_id;
			ContextB1.gameCmd.sendBlogDeleteObjectReq(node_id, screen_owner_id, BO1Blog.NODE_TYPE_COMMENT);
			
			objectItem.removeFromParentAndCleanup(true);
			setNodeObject(objectItem, hasDeleteRole);

			ContextB1.c_request(this, 64,
					true, new Object[] { owner_id, page_index, node_type });
		}
	}
	
	/**
	 * Has no body here, so the +1 from createNewComment changes nothing in this class.
	 */
	public void changeCommentCountOfObject(short delta) {
	}
	
	/*
	 * Context menu func
	 */
	@Override
	public void onMenuButtonClicked(Object sender) {
        _contextMenu.onToggleMenu(sender);
    }
	
	public void onContextMenuClick(Object _sender) {
		CContextMenu sender = (CContextMenu) _sender;		
		int item = sender.selectedId;
		// Only id 0, the main-menu entry added in the constructor, is handled; it returns to the
		// blog main menu with argument 2.
		switch(item) {
			case 0: {
				BO1BlogMainMenuScreen.getInstance().goToBlogMainMenu(2);
				break;
			}
		}
	}
	
	/*
	 * Define cycle function
	 */
	@Override
	public Object[] getParentParams() {
		// Element order must match loadingScreen: [0] the list's first row (objectItem when it was
		// set), [1] the delete role as a byte 1 or 0, [2..4] the page request arguments.
		return new Object[] { lvComment.getItemAtIndex(0), (byte)(hasDeleteRole ? 1 : 0), owner_id, page_index,
				node_type};
	}

	@Override
	public void loadingScreen(Object[] data) {
		// Marks navigation as going back, restores the object item and role, then requests the
		// saved page directly with the saved owner, page and type.
		BO1Blog.beingBackScreen = true;
		setNodeObject((CListViewItem) data[0], ((Byte)data[1]).intValue() == 1);
		ContextB1.c_request(this, 64, true,
				new Object[] { data[2], data[3], data[4] });
	}

	@Override
	public void fly(boolean toRight) {
		// A swipe to the right moves to the previous page, and a swipe to the left to the next.
		if (toRight) {
			gotoNewPage(2);
		} else {
			gotoNewPage(3);
		}
	}

	/*
	 * Message Box input func
	 */
	@Override
	public void messageBoxInputExecute(String text) {
		switch (messageBoxInputType) {
		case 28:
			toPage(text);
			break;
		}
	}
	
	/**
	 * A non-numeric entry leaves page at -1 and falls into the error notice. The input is
	 * one-based, so "3" with 5 pages loads page_index 2; with page_count 0 every input is
	 * rejected.
	 */
	public void toPage(String text) {
		int page = -1;
		try {
			page = Integer.parseInt(text);
		} catch (Exception e) {
			
		}
		if(page >= 1 && page <= page_count) {
			page_index = page - 1;
			setTitle();
			
			objectItem.removeFromParentAndCleanup(true);
			setNodeObject(objectItem, hasDeleteRole);
			
			ContextB1.c_request(this, 64,
					true, new Object[] { owner_id, page_index, node_type });
		} else {
			ContextB1.showCNotifyMessage(
					-1, BO1Blog.PAGE_INCORRECT, this);
		}
	}
}

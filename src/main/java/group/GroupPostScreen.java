/*
 * Shows one group's posts one page at a time, with a composer item pinned at the top of the list.
 * The constructor builds the layout once, and getInstance keeps one shared screen. setPostList
 * fills it from server data: it stores the group id, name, leader and page numbers, then rebuilds
 * the title and page buttons. Page buttons, swipes, the jump-to-page input and the refresh menu
 * item all change page_index and send request 118 with the same {owner_id, page_index, -1} triple.
 * The post option menu and text inputs then act on currentPost, which chooseExecute sets when a
 * list item is tapped.
 */
package group;

import big.game.group.BO1CPlayerItem;
import big.game.group.BO1FeedScreen;
import big.game.group.BO1Screen;
import big.game.group.ContextB1;
import big.game.group.PlayerOption;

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

/**
 * Screen type 41; owner_id and several members used here are inherited from BO1Screen.
 */
public class GroupPostScreen extends BO1Screen{

	private CCNode bg;
	private CListView lvPost;

	public static final int OPTION_MENU_ON_POST = 102;

	private CCNode pageNavi;
	private int page_index;
	private int page_count;
	/**
	 * User id of the group leader, compared with the current user's id to decide which post
	 * actions are offered.
	 */
	private int leader_id;
	private String group_name;
	private CNewPostItem newPostItem;
	private COptionMenu _optionMenuOnCamera;
	private CContextMenu _contextMenu;

	/**
	 * Lazily created shared screen, dropped by clearInstance.
	 */
	private static GroupPostScreen grousPostSreen = null;
	private CCLabel titlePost;
	/**
	 * Post last tapped in the list; every post action and getCurrentPlayer read it, and they do
	 * nothing or return null while it is null.
	 */
	private CGroupPostItem currentPost;
	private COptionMenu optionMenuOnPost;

	public GroupPostScreen() {
		type = 41;
		CCSprite bgS = CCSprite.sprite("background.jpg");
		float w = this.getWidth();
		float h = this.getHeight();
		bgS.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		bgS.setPosition(CGPoint.ccp(w / 2, h / 2));
		this.addChild(bgS);

		CCSprite groupBg = CCSprite.sprite("bg_panel2.png");
		groupBg.setAnchorPoint(CGPoint.ccp(0.0f, 0.0f));
		groupBg.setPosition(CGPoint.ccp(0, 0));
		bg = CCNode.node();
		bg.setContentSize(CGSize.make(groupBg.getContentSize().width,
				groupBg.getContentSize().height));
		bg.setAnchorPoint(CGPoint.ccp(0, 0));
		// Centres the panel horizontally using its width scaled by ContextB1.hdPosition, 7 units
		// above the bottom.
		bg.setPosition(CGPoint.ccp(
				(this.getContentSize().width - bg.getContentSize().width * ContextB1.hdPosition) / 2,
				7));
		bg.addChild(groupBg);
		this.addChild(bg);

		// top desc
		CCSprite topDesc = CCSprite.sprite("tab2.png");
		float topDescW = topDesc.getContentSize().width;
		// Uses only the right half of the tab texture, stretched to the panel width and placed on
		// top of the panel.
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
		titleSearchBg.setAnchorPoint(CGPoint.ccp(0f, 0f));
		titleSearchBg.setPosition(CGPoint.ccp(0, 0));
		CCNode titleSearch = CCNode.node();
		titleSearch.setContentSize(CGSize.make(
				titleSearchBg.getContentSize().width, titleSearchBg
						.getContentSize().height));
		titleSearch.setAnchorPoint(CGPoint.ccp(0, 0));
		// Places the search bar directly below the top strip, offset by its own scaled height.
		titleSearch.setPosition(CGPoint.ccp(0, topDesc.getPosition().y
				- titleSearch.getContentSize().height * ContextB1.hdPosition));
		titleSearch.addChild(titleSearchBg);
		bg.addChild(titleSearch);

		pageNavi = CCNode.node();
		pageNavi.setContentSize(titleSearch.getContentSize());
		pageNavi.setAnchorPoint(CGPoint.ccp(0, 0));
		pageNavi.setPosition(CGPoint.ccp(0, 0));
		titleSearch.addChild(pageNavi);
		// title
		titlePost = CCLabel.makeLabel( "" + " ", "Arial-BoldMT", 15);
		titlePost.setAnchorPoint(CGPoint.ccp(0.5f, 0.0f));
		titlePost.setPosition(CGPoint.ccp(ContextB1.hdPosition * bg.getContentSize().width / 2, topDesc.getPosition().y + 5));
		bg.addChild(titlePost);
				
		// The list is given the search bar's scaled height so rows sit alongside the page-button
		// bar; taps are dispatched by method name to chooseExecute.
		this.lvPost = new CListView(bg, 0, 0,
				titleSearch.getContentSize().height * ContextB1.hdPosition, 0);
		this.lvPost.setItemSelectedTarget(this, "chooseExecute");
		this.lvPost.setAnchorPoint(CGPoint.ccp(0, 0));
		this.lvPost.setPosition(CGPoint.ccp(0, 0));
		bg.addChild(lvPost);
		// post options
		optionMenuOnPost = new COptionMenu("L\u1ef1a ch\u1ecdn");
		// The option menu's entries come from BO1Blog; onOptionMenuPost dispatches on their ids 2
		// to 8.
		BO1Blog.setCActionsOnGroupPostOptionMenu(optionMenuOnPost);
		optionMenuOnPost.onActivate();
		optionMenuOnPost.setClickTarget(this, "onOptionMenuPost");
		
		this.owner_id = 0;
		this.group_name = "";
		
		//contextMenu
		_contextMenu = new CContextMenu();
		// Ids 0 to 2 are the cases handled in onContextMenuClick.
		_contextMenu.addItem(0, "C\u1eadp nh\u1eadt");
		_contextMenu.addItem(1, "Chuy\u1ec3n ti\u1ec1n");
		_contextMenu.addItem(2, "M\u00e0n h\u00ecnh ch\u00ednh");
		_contextMenu.onActivate();
		this.addChild(_contextMenu, ContextB1.Z_ORDER_CONTEXT_MENU);
		_contextMenu.setClickTarget(this, "onContextMenuClick");
		currentPost = null;
	}

	public static GroupPostScreen getInstance() {
		if (grousPostSreen == null) {
			grousPostSreen = new GroupPostScreen();

		}

		return grousPostSreen;
	}
	/**
	 * The next getInstance call then builds a fresh screen.
	 */
	public static void clearInstance(){
		grousPostSreen = null;
	}

	/**
	 * Rebuilds the page bar left to right, advancing cW by each button's scaled width plus a
	 * 5-unit gap. For example, with 5 pages on index 2 it shows 1, 2, 3, 4, 5, ?. On index 0 it
	 * shows 1, 2, 5, ?. On index 3 it shows 1, 3, 4, 5, ?, because the last button is skipped when
	 * the next button already leads to the last page. Each button's user data is the zero-based
	 * target page, and -1 marks the jump button.
	 */
	public void buildNaviButtons() {

		if (pageNavi != null) {
			pageNavi.removeAllChildren(true);

		}
		// <<
		CButton firstBt;
		// The first button gets the same second argument as the current-page button only when page
		// 0 is current, since curBt is not built on page 0.
		if(page_index == 0){
			firstBt = new CButton("number_page.png", 1, 2);
		}else{
			firstBt = new CButton("number_page.png", 0, 2);
		}
		
		firstBt.setTitle("1");
		firstBt.setUserData(0);
		firstBt.setClickTarget(this, "onNaviButtonClicked");
		firstBt.setAnchorPoint(CGPoint.ccp(0, 0));
		firstBt.setPosition(CGPoint.ccp(5, 8));
		pageNavi.addChild(firstBt);
		float cW = 5 + firstBt.getContentSize().width * ContextB1.hdPosition + 5;
		// preBt
		CButton preBt = null;
		if (page_count > 1) {
			// Skipped on page 1 because its previous page is page 0, which the first button
			// already covers.
			if (page_index > 1) {
				preBt = new CButton("number_page.png", 0, 2, ""
						+ page_index);
				preBt.setUserData(page_index - 1);
				preBt.setClickTarget(this, "onNaviButtonClicked");
			}
		}

		if (preBt != null) {
			preBt.setAnchorPoint(CGPoint.ccp(0, 0));
			preBt.setPosition(CGPoint.ccp(cW, 8));
			pageNavi.addChild(preBt);
			cW += preBt.getContentSize().width * ContextB1.hdPosition + 5;
		}
		// curBt
		CButton curBt = null;
		if (page_count > 1) {
			if (page_index > 0) {
				curBt = new CButton("number_page.png", 1, 2, ""
						+ (page_index + 1));
				curBt.setUserData(page_index);
				curBt.setClickTarget(this, "onNaviButtonClicked");
			}
		}
		if (curBt != null) {
			curBt.setAnchorPoint(CGPoint.ccp(0, 0));
			curBt.setPosition(CGPoint.ccp(cW, 8));
			pageNavi.addChild(curBt);
			cW += curBt.getContentSize().width * ContextB1.hdPosition + 5;
		}
		// nextBt
		CButton nextBt = null;
		if (page_count > 1) {
			if (page_index + 1 < page_count) {

				nextBt = new CButton("number_page.png", 0, 2, ""
						+ (page_index + 2));
				nextBt.setUserData(page_index + 1);
				nextBt.setClickTarget(this, "onNaviButtonClicked");
			}
		}
		if (nextBt != null) {
			nextBt.setAnchorPoint(CGPoint.ccp(0, 0));
			nextBt.setPosition(CGPoint.ccp(cW, 8));
			pageNavi.addChild(nextBt);
			cW += nextBt.getContentSize().width * ContextB1.hdPosition + 5;
		}
		// lastBt
		CButton lastBt = null;
		if (page_count > 1) {
			if (page_index != page_count - 1) {
				if (page_index + 1 != page_count - 1) {
					lastBt = new CButton("number_page.png", 0, 2, ""
							+ page_count);
					lastBt.setUserData(page_count - 1);
					lastBt.setClickTarget(this, "onNaviButtonClicked");
				}
			}
		}
		if (lastBt != null) {
			lastBt.setAnchorPoint(CGPoint.ccp(0, 0));
			lastBt.setPosition(CGPoint.ccp(cW, 8));
			pageNavi.addChild(lastBt);
			cW += lastBt.getContentSize().width * ContextB1.hdPosition + 5;
		}

		// ?
		CButton gotoBt = new CButton("number_page.png", 0, 2);
		gotoBt.setTitle("?");
		gotoBt.setUserData(-1);
		gotoBt.setClickTarget(this, "onNaviButtonClicked");
		gotoBt.setAnchorPoint(CGPoint.ccp(0, 0));
		gotoBt.setPosition(CGPoint.ccp(cW, 8));
		pageNavi.addChild(gotoBt);
	}

	/**
	 * Jumps to the page stored in the button, or for -1 opens input type 28, which
	 * messageBoxInputExecute routes to toPage.
	 */
	public void onNaviButtonClicked(Object _sender) {
		CButton sender = (CButton) _sender;
		int toPage = (Integer) sender.getUserData();
		if (toPage != -1) {
			page_index = toPage;
			setTitle();
			ContextB1.c_request(this, 118, true,
					new Object[] { owner_id, page_index, -1 });
		} else {
			this.showMessageInput(2,
					"Chuy\u1ec3n \u0111\u1ebfn trang::", 28, 10, false);
		}
	}

	/**
	 * The index is shown one-based: index 2 of 5 displays 3/5. A single page shows only the name,
	 * and a count of zero or less shows (0).
	 */
	public void setTitle() {
		if(page_count > 0){
			if(page_count == 1)
				titlePost.setString( "Bang:"+group_name );
			else
				titlePost.setString( "Bang:"+group_name+" "+(page_index+1) +"/"+page_count);
		}else{
			titlePost.setString( "Bang:"+group_name +"(0)");
		}
		
	}

	/**
	 * Shows or hides option ids 2 and 4 to 8 according to whether the current user wrote the post
	 * or leads the group. For example, id 2 appears for the author or the leader, while id 5
	 * appears only for a leader viewing someone else's post.
	 */
	public void chooseExecute(Object _sender) {
		CListView sender = (CListView) _sender;
		if (sender.selectedItem instanceof CGroupPostItem) {
			currentPost = (CGroupPostItem) sender.selectedItem;
			if (currentPost != null) {
				this.optionMenuOnPost.setVisibled(4, currentPost.author_id != ContextB1.user.userid);// xem trang
				this.optionMenuOnPost.setVisibled(2, (currentPost.author_id == ContextB1.user.userid) | (leader_id == ContextB1.user.userid)); // xoa tin
				this.optionMenuOnPost.setVisibled(5, (currentPost.author_id != ContextB1.user.userid) & (leader_id == ContextB1.user.userid)); //dai bang
				this.optionMenuOnPost.setVisibled(6, (currentPost.author_id!=ContextB1.user.userid)); //Them ban
				this.optionMenuOnPost.setVisibled(7, (currentPost.author_id !=ContextB1.user.userid));// chuyen tien
				this.optionMenuOnPost.setVisibled(8, (currentPost.author_id == ContextB1.user.userid)?false:true);// nhan tin chat
				this.optionMenuOnPost.onActivate();
				this.optionMenuOnPost.openOptionMenu(ContextB1.mainCCScene);
			}
		}
	}

	/**
	 * Direction 2 steps back and 3 steps forward, each clamped to the valid range; other values do
	 * nothing.
	 */
	public void gotoNewPage(int direction) {
		switch (direction) {
		case 2:// <<
			if (page_index > 0) {
				page_index--;
				this.setTitle();
				ContextB1.c_request(this, 118,true, 
						new Object[] { owner_id, page_index, -1 });
			}				
			break;
		case 3:// >>
			if (page_index < page_count - 1) {
				page_index++;
				this.setTitle();
				ContextB1.c_request(this, 118, true,
						new Object[] { owner_id, page_index, -1 });
			}			
			break;
		}

	}

	/**
	 * Fields must be set before setTitle and buildNaviButtons read them. The composer item is
	 * inserted at index 0 of the caller's vector, so that vector is modified.
	 */
	public void setPostList(int _group_id, String _group_name, int _leader_id,
			int _page_count, int _page_index,
			Vector<CListViewItem> _itemList, byte _focus_index) {
		this.owner_id = _group_id;
		this.group_name = _group_name;
		this.leader_id = _leader_id;
		this.page_count = _page_count;
		this.page_index = _page_index;
		this.setTitle();
		newPostItem = new CNewPostItem(0,ContextB1.user.avatarId);
		_itemList.add(0, newPostItem);
		lvPost.setList(_itemList, bg);
		lvPost.onActivate();
		this.buildNaviButtons();
	}

	/**
	 * Items 7 and 2 do not act at once: 7 opens input type 5, handled by messageBoxInputExecute,
	 * and 2 opens a notify message with code 43 passing this screen.
	 */
	public void onOptionMenuPost(Object _sender) {
		COptionMenu sender = (COptionMenu) _sender;
		if (this.currentPost != null) {
			int item = sender.selectedId;
			if(item == 2){
				ContextB1.showCNotifyMessage(43, "B\u1ea1n c\u00f3 \u0111\u1ed3ng \u00fd x\u00f3a?", this);
			}else if(item == 3){//xem trang home
				BO1UserProfileScreen userProfileScreen = BO1UserProfileScreen
				.getInstance();
				userProfileScreen.setParentB1(this);
				ContextB1.c_request(this, 69, true,
						new Object[] { currentPost.author_id });
			}else if(item == 4){//xem trang
				//show feed screen
				BO1FeedScreen.getInstance().setParentB1(this);
				BO1FeedScreen.getInstance().displayHome = 1;
				ContextB1.c_request(this,
						61,
						true,
						new Object[] { currentPost.author_id, 0,
								(byte) 1, -1 });
			}else if(item == 5){ //dai bang
				ContextB1.c_request(this, 117, true, 
						new Object[]{currentPost.author_id, owner_id, (byte) 2});
			}else if(item == 6){//them ban		
				ContextB1.c_request(this, 72, true, new Object[]{ContextB1.user.userid,currentPost.author_id});				
			}else if(item == 7){// chuyen tien
				showMessageInput(2,"S\u1ed1 ti\u1ec1n chuy\u1ec3n:", 5);
			}else if(item == 8){// nhan tin chat
				ContextB1.showChatTextEdit(this, currentPost.author_id,currentPost.author_name, null);
			}
		}
	}

	/**
	 * The text is read and trimmed before the textarea is reset to a single space, so the reset
	 * does not change what is sent with request 119.
	 */
	public void sendNewPostReq() {
		if (this.newPostItem != null) {
			String text = this.newPostItem.getTextarea().getText().trim();		
			if (text.length() == 0) {
				ContextB1.showCNotifyMessage(-1,"Y\u00eau c\u1ea7u nh\u1eadp n\u1ed9i dung", this);
			} else {
				this.newPostItem.getTextarea().setText(" ");
				ContextB1.c_request(this, 119, true, new Object[]{owner_id, text});				
			}
		}		
		
	}
	@Override
	public void onMenuButtonClicked(Object sender) {
		this._contextMenu.onToggleMenu(sender);
	}
	public void onContextMenuClick(Object _sender){
		CContextMenu sender = (CContextMenu)_sender;
		switch(sender.selectedId){
		case 1:
		{
			// Caps the shared text editor at 100 characters before opening input type 22, which
			// messageBoxInputExecute routes to BO1Blog.transferGroupMoney.
			ContextB1.mainTextEdit.setMaxLength(100);
			showMessageInput(2,
					"S\u1ed1 ti\u1ec1n b\u1ea1n mu\u1ed1n chuy\u1ec3n cho Bang::", 22);
		}
		break;
			case 0://cap nhat
				// Refresh always returns to page 0, whatever page is shown.
				ContextB1.c_request(this, 118, true, new Object[]{owner_id, 0, -1});
				break;			
			case 2:// vao man hinh chinh blog
				BO1BlogMainMenuScreen.getInstance().goToBlogMainMenu(2);
				break;		
		}
		
	}
	/**
	 * Sends the delete through gameCmd, then immediately requests the current page again.
	 */
	public void deletePost(){
		if(currentPost != null){
			ContextB1.gameCmd.sendBlogDeleteObjectReq(currentPost.node_id, this.owner_id,BO1Blog.NODE_TYPE_GROUP_POST);
			ContextB1.c_request(this, 118, true, new Object[]{owner_id, page_index, -1});
		}		
	}
	@Override
	public void messageBoxInputExecute(String text) {
		if( this.messageBoxInputType == 28)
			toPage(text);
		else if(this.messageBoxInputType == 22)
			BO1Blog.transferGroupMoney(this, owner_id, text,(byte)0);
		else if(this.messageBoxInputType == 5)
			PlayerOption.c_transferMoney(this, getCurrentPlayer(), text);
	}

	/**
	 * Input is one-based, so "3" loads index 2. Text that fails to parse leaves page at -1, and
	 * that case, zero and values above page_count all show the error message.
	 */
	public void toPage(String text) {
		int page = -1;
		try {
			page = Integer.parseInt(text);
		} catch (Exception e) {

		}
		if (page >= 1 && page <= page_count) {
			page_index = page - 1;
			setTitle();
			ContextB1.c_request(this, 118, true,
					new Object[] { owner_id, page_index, -1 });
		} else {
			ContextB1.showCNotifyMessage(-1, "S\u1ed1 trang b\u1ea1n nh\u1eadp kh\u00f4ng \u0111\u00fang", this);
		}
	}
	@Override
	public Object[] getParentParams() {
		return new Object[]{ this.owner_id, this.page_index, -1 };
	}
	
	@Override
	public void loadingScreen(Object[] data) {
		BO1Blog.beingBackScreen = true;
		ContextB1.c_request(this, 118, true, data);	
	}
	@Override
	public void fly(boolean toRight){
		if (toRight) {
			gotoNewPage(2);			
		} else {
			gotoNewPage(3);
		}
	}
	public void joinToGroupReq() {
		ContextB1.c_request(this, 117, true, new Object[]{ContextB1.user.userid, owner_id, (byte) 0});
	}
	/**
	 * Builds a fresh player holding only the post author's id and name, for
	 * PlayerOption.c_transferMoney.
	 */
	public BO1CPlayerItem getCurrentPlayer(){
		if(currentPost == null)
			return null;
		BO1CPlayerItem user = new BO1CPlayerItem();
		user.userid = currentPost.author_id;
		user.username = currentPost.author_name;
		return user;
	}
	//update new wall from other users
	public void spamFromOther(int group_id, String spamData){
		try{
			if(group_id == owner_id && page_index == 0){//nhan tin nhan moi trong tuong duy nhat trang dau
				String[] arr = spamData.split(";");
				int node_id = Integer.parseInt(arr[0]);
				int author_id = Integer.parseInt(arr[1]);
				String author_name = arr[2];
				String contentMessage = arr[3];
				int author_photo_node_id = Integer.parseInt(arr[4]);
				String created = "";
				CGroupPostItem item = new CGroupPostItem(node_id, author_id, author_name, contentMessage,(short)0,(short)0, author_photo_node_id,created);
				// The new post goes just below the composer. The last item is then removed when
				// the list holds more than one item, keeping the page length unchanged.
				lvPost.insertItemAfterOther(item, newPostItem);
				if(lvPost.getListItem().size() > 1)
					lvPost.removeLastItem();
				lvPost.onActivate();
			}
		}catch(Exception e){}
	}
}

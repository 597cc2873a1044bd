/*
 * Shows one user's wall as a paged list of feed posts and turns user choices into server requests
 * that fetch, post, like or delete them. Every page change sends request 61 with the owner id,
 * page index, display mode and -1. setFeedList takes the resulting page: it stores the paging and
 * permission state, rebuilds the title, the context-menu visibility and the navigation buttons,
 * and puts a post-composer row above the posts. Taps on a post open an option menu whose handler
 * acts on currentFeed. Images for a new post come back through the camera or file-list callbacks
 * into that composer row.
 */
package big.game.group;

import blog.BO1Blog;
import blog.BO1BlogMainMenuScreen;
import blog.BO1CFeedItem;
import blog.BO1CNewFeedItem;
import blog.BO1CommentScreen;
import blog.BO1GridAlbumScreen;
import blog.BO1PermissionSettingPanel;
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

public class BO1FeedScreen extends BO1Screen implements BO1CameraCaller, ListFileCaller {

	/**
	 * Lazily created shared instance; clearInstance drops it so the next getInstance builds a
	 * fresh screen, though the public constructor can still make others.
	 */
	private static BO1FeedScreen feedScreen;
	/**
	 * Composer row placed first in the list by setFeedList; the image callbacks and sendNewFeedReq
	 * dereference it, so they need setFeedList to have run first.
	 */
	private BO1CNewFeedItem newFeedItem;
	/**
	 * page_index is zero-based while the numbers shown to the user are one-based; page_count is
	 * the total reported with the last loaded page.
	 */
	private int page_count, page_index;
	private byte permission_post_wall;
	private byte permission_view_wall;
	public final int OPTION_MENU_ON_FEED= 1;
	public final int OPTION_MENU_ON_CAMERA= 2;
	/**
	 * 1 selects the view titled as home, 0 the personal page; it is sent with every page request
	 * and after each new post.
	 */
	public byte displayHome = 1;
	
	private CCNode bg;
	private CCNode pageNavi;
	
	private CCLabel titleFeed;
	private CListView lvFeed;
	private String owner_name;
	private CContextMenu _contextMenu;
	private COptionMenu _optionMenuOnCamera;
	/**
	 * Post last tapped in the list, or null when the tapped row was not a feed item; the
	 * option-menu handler and deleteFeed act only on it.
	 */
	private BO1CFeedItem currentFeed;
	
	public static BO1FeedScreen getInstance(){
		if (feedScreen == null){
			feedScreen = new BO1FeedScreen();
		}
		return feedScreen;
	}
	
	public static void clearInstance(){
		feedScreen = null;
	}
	
	public BO1FeedScreen(){
		type = 29;
		//set background
		CCSprite bgS = CCSprite.sprite("background.jpg");
        float width = this.getWidth();
        float height = this.getHeight();
        bgS.setPosition(CGPoint.ccp(width / 2.0f, height / 2.0f));
        this.addChild(bgS);
        
        //background feed
        CCSprite feedBg = CCSprite.sprite("bg_panel2.png");
        feedBg.setAnchorPoint(CGPoint.ccp(0, 0));
        feedBg.setPosition(CGPoint.ccp(0, 0));
        bg = CCNode.node();
        bg.setContentSize(CGSize.make(feedBg.getContentSize().width, feedBg.getContentSize().height));
        bg.setAnchorPoint(CGPoint.ccp(0, 0));
        // Centres the panel horizontally, using its width scaled by hdPosition, and lifts it 7
        // units off the bottom.
        bg.setPosition(CGPoint.ccp((this.getContentSize().width - bg.getContentSize().width * ContextB1.hdPosition)/2, 7));
        bg.addChild(feedBg);
        this.addChild(bg);
        
        //top description
        CCSprite topDesc = CCSprite.sprite("tab2.png");
        float topDescW = topDesc.getContentSize().width;
        // Uses only the right half of the tab texture, starting at half its width, and then
        // stretches it on x to span the panel.
        topDesc.setTextureRect(CGRect.make(
			topDescW/2,
			0,
			topDescW/2,
			topDesc.getContentSize().height));
        topDesc.setScaleX(bg.getContentSize().width / topDesc.getContentSize().width);
        topDesc.setAnchorPoint(CGPoint.ccp(0, 0));
        topDesc.setPosition(CGPoint.ccp(0, bg.getContentSize().height * ContextB1.hdPosition));
        bg.addChild(topDesc);
        
        CCSprite titleSearchBg = CCSprite.sprite("title_search.png");
        titleSearchBg.setAnchorPoint(CGPoint.ccp(0, 0));
        titleSearchBg.setPosition(CGPoint.ccp(0, 0));
		CCNode titleSearch = CCNode.node();
		titleSearch.setContentSize(CGSize.make(titleSearchBg.getContentSize().width, titleSearchBg.getContentSize().height));
		titleSearch.setAnchorPoint(CGPoint.ccp(0, 0));
		// Places the search strip directly under the top description strip, so the list view below
		// can start from its height.
		titleSearch.setPosition(CGPoint.ccp(0, topDesc.getPosition().y - titleSearch.getContentSize().height * ContextB1.hdPosition));
		titleSearch.addChild(titleSearchBg);
		bg.addChild(titleSearch);
		
		pageNavi = CCNode.node();
		pageNavi.setContentSize(titleSearch.getContentSize());
		pageNavi.setAnchorPoint(CGPoint.ccp(0,0));
		pageNavi.setPosition(CGPoint.ccp(0, 0));
		// Container that buildNaviButtons empties and refills each time a page loads.
		titleSearch.addChild(pageNavi);
		
		titleFeed = CCLabel.makeLabel(" ", "Arial-BoldMT", 15);
		titleFeed.setAnchorPoint(CGPoint.ccp(0.5f, 0));
		titleFeed.setPosition(CGPoint.ccp(bg.getContentSize().width * ContextB1.hdPosition / 2, topDesc.getPosition().y + 5));
		bg.addChild(titleFeed);
		
		// Callback targets are given as method-name strings, so renaming chooseExecute,
		// onContextMenuClick or the other handlers would silently break the wiring.
		lvFeed = new CListView(bg, 0, 0, titleSearch.getContentSize().height * ContextB1.hdPosition, 0);
		lvFeed.setItemSelectedTarget(this, "chooseExecute");
		lvFeed.setAnchorPoint(CGPoint.ccp(0, 0));
		lvFeed.setPosition(CGPoint.ccp(0, 0));
		bg.addChild(lvFeed);
		
		this.owner_id = 0;
		this.owner_name = " ";
		
		_contextMenu  = new CContextMenu();
		// Item ids 0 to 4 are the cases handled in onContextMenuClick; setFeedList hides ids 0 to
		// 3 depending on whose wall is shown.
		_contextMenu.addItem(0, "Trang chủ");
		_contextMenu.addItem(1, "Trang cá nhân");
		_contextMenu.addItem(2, "Quyền xem");
		_contextMenu.addItem(3, "Quyền viết");
		_contextMenu.addItem(4, "Màn hình chính");
		_contextMenu.onActivate();
		this.addChild(_contextMenu, ContextB1.Z_ORDER_CONTEXT_MENU);
		_contextMenu.setClickTarget(this, "onContextMenuClick");
		
		_optionMenuOnCamera = new COptionMenu("Lựa chọn");
		BO1Blog.setCOptionMenuOnCamera(_optionMenuOnCamera);
		_optionMenuOnCamera.onActivate();
		_optionMenuOnCamera.setClickTarget(this, "onOptionMenuCamera");
        
		currentFeed = null;
	}
	
	/**
	 * Lays out, left to right, the first page, previous, current, next and last page, and a "?"
	 * button, each 5 units apart; every button's user data is the zero-based page it opens, or -1
	 * for "?". With page_count 5 and page_index 2 the labels are 1, 2, 3, 4, 5, ?; with page_index
	 * 0 they are 1, 2, 5, ?; with page_index 3 they are 1, 3, 4, 5, ?. When there is only one
	 * page, only 1 and ? appear.
	 */
	public void buildNaviButtons(){
		
		if (pageNavi != null)
			pageNavi.removeAllChildren(true);
		
		CButton firstBt;
		// The second constructor argument is 1 for the button of the page being shown and 0
		// otherwise.
		if (page_index == 0)
			firstBt = new CButton("number_page.png", 1, 2);
		else
			firstBt = new CButton("number_page.png", 0, 2);
		
		firstBt.setTitle("1");
		firstBt.setUserData(0);
		firstBt.setClickTarget(this, "onNaviButtonClicked");
		firstBt.setAnchorPoint(CGPoint.ccp(0, 0));
		firstBt.setPosition(CGPoint.ccp(5, 8));
		pageNavi.addChild(firstBt);
		
		// cW is the running x position: the left margin plus the scaled width of the first button
		// plus a gap.
		float cW = 5 + firstBt.getContentSize().width * ContextB1.hdPosition + 5;
		
		CButton preBt = null;
		if (page_count > 1){
			// Needs page_index above 1; at index 1 the previous page is page 1, which the first
			// button already covers.
			if (page_index > 1){
				preBt = new CButton("number_page.png", 0, 2, "" + page_index);
				preBt.setUserData(page_index - 1);
				preBt.setClickTarget(this, "onNaviButtonClicked");	
			}
		}
		if (preBt != null){
			preBt.setAnchorPoint(CGPoint.ccp(0, 0));
			preBt.setPosition(CGPoint.ccp(cW, 8));
			pageNavi.addChild(preBt);
			cW += preBt.getContentSize().width * ContextB1.hdPosition + 5;
		}
		
		CButton curBt = null;
		if (page_count > 1){
			if (page_index > 0){
				curBt = new CButton("number_page.png", 1, 2, "" + (page_index + 1));
				curBt.setUserData(page_index);
				curBt.setClickTarget(this, "onNaviButtonClicked");	
			}
		}
		if (curBt != null){
			curBt.setAnchorPoint(CGPoint.ccp(0, 0));
			curBt.setPosition(CGPoint.ccp(cW, 8));
			pageNavi.addChild(curBt);
			cW += curBt.getContentSize().width * ContextB1.hdPosition + 5;
		}
		
		CButton nextBt = null;
		if (page_count > 1){
			if (page_index + 1 < page_count){
				nextBt = new CButton("number_page.png", 0, 2, "" + (page_index + 2));
				nextBt.setUserData(page_index + 1);
				nextBt.setClickTarget(this, "onNaviButtonClicked");	
			}
		}
		if (nextBt != null){
			nextBt.setAnchorPoint(CGPoint.ccp(0, 0));
			nextBt.setPosition(CGPoint.ccp(cW, 8));
			pageNavi.addChild(nextBt);
			cW += nextBt.getContentSize().width * ContextB1.hdPosition + 5;
		}
		
		CButton lastBt = null;
		if (page_count > 1){
			// Skipped when the current or the next page is already the last, so no page number
			// appears twice.
			if ((page_index != page_count - 1) && (page_index + 1 != page_count-1)){
				lastBt = new CButton("number_page.png", 0, 2, "" + page_count);
				lastBt.setUserData(page_count-1);
				lastBt.setClickTarget(this, "onNaviButtonClicked");
			}
		}
		if (lastBt != null){
			lastBt.setAnchorPoint(CGPoint.ccp(0, 0));
			lastBt.setPosition(CGPoint.ccp(cW, 8));
			pageNavi.addChild(lastBt);
			cW += lastBt.getContentSize().width * ContextB1.hdPosition + 5;
		}
		
		CButton gotoBt = new CButton("number_page.png", 0, 2); 
		gotoBt.setTitle("?");
		gotoBt.setUserData(-1);
		gotoBt.setClickTarget(this, "onNaviButtonClicked");
		gotoBt.setAnchorPoint(CGPoint.ccp(0, 0));
		gotoBt.setPosition(CGPoint.ccp(cW, 8));
		pageNavi.addChild(gotoBt);
	}

	/**
	 * Buttons carrying a page index jump straight to that page; the "?" button, with user data -1,
	 * instead opens a text input of type 28 that messageBoxInputExecute routes to toPage.
	 */
	public void onNaviButtonClicked(Object _sender){
		CButton sender = (CButton)_sender;
		
		int toPage = (Integer)sender.getUserData();
		
		if (toPage != -1){
			page_index = toPage;
			// The title is updated before the request, so it already shows the new page number
			// while the page loads.
			this.setTitle();
			ContextB1.c_request(this, 61, true, new Object[]{
				new Integer(owner_id), new Integer(page_index), new Byte(displayHome), new Integer(-1)
			});
		}
		else{
			this.showMessageInput(2, "Chuyển đến trang::", 28, 10, false);
				
		}
		
	}
	
	/**
	 * The "Trang chủ:" or "Trang cá nhân:" prefix appears only on the user's own wall. The suffix
	 * depends on page_count: with 1 it shows just the name, with 3 at index 0 it shows
	 * "name(1/3)", and with 0 it shows "name(0)".
	 */
	public void setTitle(){
		String walltitle = "";
		
		if (owner_id == ContextB1.user.userid){
			if (displayHome == 1)
				walltitle = "Trang chủ:";
			else
				walltitle = "Trang cá nhân:";
		}
		
		
		if (page_count > 0){
			if (page_count == 1)
				titleFeed.setString(walltitle + owner_name);
			else
				titleFeed.setString(walltitle + owner_name + "(" + (page_index + 1) + "/" + page_count + ")");
		}
		else{
			titleFeed.setString(walltitle + owner_name + "(0)");
		}
	}
	
	
	/**
	 * Builds a fresh option menu on each tap and shows only the actions that fit the tapped post.
	 * The non-short-circuit & and | on booleans give the same results as && and ||.
	 */
	public void chooseExecute(Object _sender){
		CListView sender = (CListView)_sender;
		if (sender.selectedItem instanceof BO1CFeedItem){
			
			BO1CFeedItem feed = (BO1CFeedItem)sender.selectedItem;
			currentFeed = feed;
			if (currentFeed != null){
				int curUserId = ContextB1.user.userid;
			
				COptionMenu _optionMenuOnFeed = new COptionMenu("Lựa chọn");
				BO1Blog.setCActionsOnFeedOptionMenu(_optionMenuOnFeed);
				_optionMenuOnFeed.setClickTarget(this, "onOptionMenuFeed");
				
				//xem bình luận
				_optionMenuOnFeed.setVisibled(0, feed.album_node_id == -1);
				//thích bài viết
				_optionMenuOnFeed.setVisibled(1, feed.album_node_id == -1);
				//xem tường
				_optionMenuOnFeed.setVisibled(3, (feed.author_id != ContextB1.user.userid) & (feed.author_id != this.owner_id));
				//xem ảnh đính kèm
				_optionMenuOnFeed.setVisibled(4, feed.feed_photo_node_id != -1);
				
				//xem album đính kèm
				_optionMenuOnFeed.setVisibled(5, feed.album_node_id != -1);
				
				//xoá bài viết
				boolean receiver = feed.receiver_id == curUserId;
				boolean owner = feed.author_id == curUserId;
				
				_optionMenuOnFeed.setVisibled(6, (feed.album_node_id == -1) & (receiver | owner));
				
				//addfriend
				_optionMenuOnFeed.setVisibled(7, feed.getRelationship() != 1 & (feed.author_id != ContextB1.user.userid));
				
				_optionMenuOnFeed.onActivate();
				_optionMenuOnFeed.openOptionMenu(ContextB1.mainCCScene);
			}	
		}
		else{
			// Clearing currentFeed keeps later menu actions or a deletion from acting on a
			// previously tapped post.
			currentFeed = null;
		}
	}
	
	
	public void gotoNewPage(int direction){
		
		switch (direction)
		{
			// Direction 2 goes one page back, 3 one page forward; both stay within 0 .. page_count-1
			// and do nothing at the ends.
			case 2:
				if (page_index > 0)
				{	
					page_index--;
					this.setTitle();
					ContextB1.c_request(this, 61, true, new Object[]{
						new Integer(owner_id), new Integer(page_index), new Byte(displayHome), new Integer(-1)
					});
				}
				
				break;
			case 3:
				if (page_index < page_count - 1)
				{
					page_index++;
					this.setTitle();
					ContextB1.c_request(this, 61, true, new Object[]{
						new Integer(owner_id), new Integer(page_index), new Byte(displayHome), new Integer(-1)
					});
				}
				break;
		}
	}
	
	/**
	 * Camera result for a new post: it switches back to this screen and attaches the image bytes
	 * to the composer row. Other types are ignored.
	 */
	@Override
	public void setCameraData(int cm_type, Object data){
		if (cm_type == BO1ListFileScreen.LF_FEED_IMAGE){
			
			byte[] b = (byte[])data;
			
			ContextB1.setScreen(this, 2);
			
			newFeedItem.setBytes_attached_img(b);
						
		}
	}
	
	@Override
	public void setListFileData(int cm_type, Object data){
		if (cm_type == BO1ListFileScreen.LF_FEED_IMAGE){
			byte[] b = (byte[])data;
			
			ContextB1.setScreen(this, 2);
			
			newFeedItem.setBytes_attached_img(b);
			
		}
		
	}
	
	/**
	 * Stores owner, paging and permission state before setTitle and the menu updates, since both
	 * read those fields. itemFeedList must not be null; when it is empty, the list holds only the
	 * composer row.
	 */
	public void setFeedList(int _owner_id, String _owner_name, int _page_count, int _page_index, BO1CFeedItem[] itemFeedList, byte focus_index, byte _permission_view_wall, byte _permission_post_wall){
		
		this.owner_id = _owner_id;
		this.owner_name = _owner_name;
		this.page_count = _page_count;
		this.page_index = _page_index;
	
		setPermission_view_wall(_permission_view_wall);
		setPermission_post_wall(_permission_post_wall);
		
		this.setTitle();
		
		// Home and personal-page entries are offered only on the user's own wall, each only when
		// the other view is showing; the two permission entries also appear only there.
		_contextMenu.setVisibled(0, ContextB1.user.userid == owner_id & displayHome == 0 );
		_contextMenu.setVisibled(1, ContextB1.user.userid == owner_id & displayHome == 1 );
		
		_contextMenu.setVisibled(2, ContextB1.user.userid == owner_id );
		_contextMenu.setVisibled(3, ContextB1.user.userid == owner_id );
		_contextMenu.resetPosition();
		
		// A new composer row is made on every load, so any unsent text or attached image is
		// dropped when the page changes.
		newFeedItem = new BO1CNewFeedItem(0, ContextB1.user.avatarId);
		Vector<CListViewItem> temp = new Vector<CListViewItem>();
		temp.add(newFeedItem);
		for (int i = 0; i < itemFeedList.length; i++){
			temp.add(itemFeedList[i]);	
		}
		
		
		lvFeed.setList(temp, bg);
		lvFeed.onActivate();
		
		buildNaviButtons();
	}
	
	
	
	/**
	 * Option 0 starts the camera and any other id starts the file list; both register this screen
	 * as caller with type LF_FEED_IMAGE, which the two data callbacks check.
	 */
	public void onOptionMenuCamera(Object _sender){
		COptionMenu sender = (COptionMenu)_sender;
		if (sender.selectedId == 0){
			BO1CameraScreen cameraScreen = BO1CameraScreen.getInstance();
			cameraScreen.setType(BO1ListFileScreen.LF_FEED_IMAGE);
			cameraScreen.setCameraCaller(this);
			cameraScreen.startCamera();		
		}
		else{
			BO1ListFileScreen listFile = BO1ListFileScreen.getInstance();
			listFile.setType(BO1ListFileScreen.LF_FEED_IMAGE);
			listFile.setListFileCaller(this);
			listFile.startListFile();
		}
	}
	
	/**
	 * Dispatches on the id of the menu choice built in chooseExecute, always acting on
	 * currentFeed.
	 */
	public void onOptionMenuFeed(Object _sender){
		COptionMenu sender = (COptionMenu)_sender;
		if (currentFeed instanceof BO1CFeedItem){
			BO1CFeedItem feed = currentFeed;
			if (feed != null){
				switch (sender.selectedId){
					case 0:{
						BO1CommentScreen comScreen = BO1CommentScreen.getInstance();
						int curUserId = ContextB1.user.userid;
						// Only the receiver of the post may delete its comments.
						boolean hasDeleteRole = feed.receiver_id == curUserId;
						// The comment screen gets a clone of the post, so its changes do not touch
						// the list item.
						comScreen.setNodeObject(feed.clone(), hasDeleteRole);
						comScreen.setParentB1(this);
						int node_id = feed.node_id;
						ContextB1.c_request(this, 64, true, new Object[]{
							new Integer(node_id), new Integer(0), new Byte((byte)1)
						});
												
						break;
					}
					case 1:{
						//like node
						int node_id = feed.node_id;
						int user_id = ContextB1.user.userid;
						int screen_owner_id = this.owner_id;
						
						ContextB1.c_request(this, 67, true, new Object[]{
							new Integer(node_id), new Integer(user_id), new Integer(screen_owner_id), new Byte(displayHome), new Integer(page_index), new Byte((byte)1)
						});
						
						break;
					}
					case 2:{
						//view profile
						
						BO1UserProfileScreen userProfileScreen = BO1UserProfileScreen.getInstance();
						userProfileScreen.setParentB1(this);
						ContextB1.c_request(this, 69, true, new Object[]{
							new Integer(feed.author_id)
						});
						break;
					}
					case 3:{
						//view wall
						BO1FeedScreen.getInstance().setParentB1(this);
						// Viewing the author's wall resets to the home view and asks for page 0 of
						// that author's wall.
						displayHome = 1;
						ContextB1.c_request(this, 61, true, new Object[]{
							new Integer(feed.author_id), new Integer(0), new Byte((byte)1), new Integer(-1)
						});
						break;
					}
					case 4:{
						BO1ViewPhotoScreen.getInstance().setParentB1(this);
						BO1ViewPhotoScreen.getInstance().viewPhotoByNodeID(feed.feed_photo_node_id, feed.receiver_id, null, (byte)0, false, null, (byte)1 , (byte)1, true);
						break;
					}
					case 5:{
						BO1GridAlbumScreen.getInstance().setParentB1(this);
						ContextB1.c_request(this, 77, true, new Object[]{
							new Integer(feed.author_id),
							new Integer(feed.album_node_id),
							new Byte((byte)0),
							""
						});
						break;
					}
					case 6:{
						//delete
						
						ContextB1.showCNotifyMessage(22, "Bạn có đồng ý xóa bài viết này?", this);
						
						break;
					}
					case 7:{
						ContextB1.c_request(this, 72, true, new Object[]{ //add friend
							new Integer (ContextB1.user.userid), 
							new Integer (feed.author_id)
						});
						
						break;
					}
					default:
						break;
				}
			}
		}
	}
	
	/**
	 * Sends the delete request for the current post and then asks again for the same page, so the
	 * list reflects the removal.
	 */
	public void deleteFeed(){
		if (currentFeed instanceof BO1CFeedItem){
			BO1CFeedItem feed = currentFeed;
			if (feed != null){
				ContextB1.gameCmd.sendBlogDeleteObjectReq(feed.node_id, this.owner_id, (byte)1);
				
				ContextB1.c_request(this, 61, true, new Object[]{
					new Integer(owner_id), new Integer(page_index), new Byte(displayHome), new Integer(-1)
				});

			}
		}
	}
	
	/**
	 * Rejects a post that has neither trimmed text nor an image. Otherwise the type is 1 for text
	 * only and 2 for a post with an image.
	 */
	public void sendNewFeedReq(){
		String feedText = newFeedItem.getTextArea().getText().trim();
		byte[] attached_img = newFeedItem.getBytes_attached_img();
		if (feedText.length() == 0 && attached_img == null){
			ContextB1.showCNotifyMessage(-1, "Yêu cầu nhập nội dung", this);
		}
		else{
			byte feedType = 0;
			if (attached_img == null)
				feedType = 1;
			else
				feedType = 2;
			
			int author_id = ContextB1.user.userid;
			
			if (attached_img == null){
				// Text-only path: request 62 with an image length of 0, followed by a single byte
				// carrying displayHome.
				ContextB1.c_request(this, 62, true, new Object[]{
					new Integer(owner_id), new Integer(author_id), new Byte(feedType), feedText, new Integer(0)
				});
				ContextB1.gameCmd.sendData(new byte[]{displayHome});
			}
			else{
				int length = attached_img.length;				 
				// Sets the expected upload size before sending: the header plus the image length
				// plus 13 plus the text length plus 1. For example, a 1000-byte image with text
				// "hi" gives SIZE_HEADER_M_MSG + 1016.
				BO1ListFileScreen.getInstance().setTotalFileLength(BO1Blog.SIZE_HEADER_M_MSG + length + 13 + feedText.length() + 1);
				
				// The request is sent first, then the raw image bytes, then the displayHome byte;
				// this order matches the length declared in the request.
				ContextB1.c_request(this, 62, false, new Object[]{
					new Integer(owner_id), new Integer(author_id), new Byte(feedType), feedText, new Integer(length)
				});
				ContextB1.gameCmd.sendData(attached_img);
				ContextB1.gameCmd.sendData(new byte[]{displayHome});
			}
		}
	}


	@Override
	public void onMenuButtonClicked(Object sender){
		_contextMenu.onToggleMenu(sender);
	}
	
	/**
	 * The ids match the items added in the constructor. Ids 0 and 1 switch the display mode and
	 * reload page 0 of the same owner; ids 2 and 3 open the shared permission panel preloaded with
	 * the stored permission byte.
	 */
	public void onContextMenuClick(Object _sender){
		CContextMenu sender = (CContextMenu)_sender;
		switch (sender.selectedId){
			case 0:{
				displayHome = 1;
				ContextB1.c_request(this, 61, true, new Object[]{
					new Integer(owner_id), new Integer(0), new Byte(displayHome), new Integer(-1)
				});
				break;
			}
			case 1:{
				displayHome = 0;
				ContextB1.c_request(this, 61, true, new Object[]{
					new Integer(owner_id), new Integer(0), new Byte(displayHome), new Integer(-1)
				});
				break;
			}
			case 2:{
				BO1PermissionSettingPanel permissionSettingPanel = BO1PermissionSettingPanel.getInstance();
				permissionSettingPanel.setPermission(-1, this.getPermission_view_wall(), "Quyền xem tường của bạn", "Những ai có quyền xem tường, xem bình luận của bạn:", BO1Blog.ACTION_TYPE_VIEW_WALL_AND_COMMENT);
				CPopupPanel popupPanel = new CPopupPanel();
				popupPanel.setClosedBoxTarget(permissionSettingPanel, "onPopupPanelClosed");
				popupPanel.setPanel(permissionSettingPanel);
				popupPanel.setTitle("Quyền xem tường của bạn");
				popupPanel.showPopup(ContextB1.mainCCScene);
				break;
			}
			case 3:{
				BO1PermissionSettingPanel permissionSettingPanel = BO1PermissionSettingPanel.getInstance();
				permissionSettingPanel.setPermission(-1, this.getPermission_post_wall(), "Quyền đăng bài lên tường", "Những ai có quyền viết bài lên tường, viết bình luận cho bạn:", BO1Blog.ACTION_TYPE_POST_FEED_AND_COMMENT);
				CPopupPanel popupPanel = new CPopupPanel();
				popupPanel.setClosedBoxTarget(permissionSettingPanel, "onPopupPanelClosed");
				popupPanel.setPanel(permissionSettingPanel);
				popupPanel.setTitle("Quyền đăng bài lên tường");
				popupPanel.showPopup(ContextB1.mainCCScene);
				break;
			}
			case 4:{
				BO1BlogMainMenuScreen.getInstance().goToBlogMainMenu(2);
				break;
			}
		}
	}

	@Override
	public Object[] getParentParams(){
		return new Object[]{owner_id, page_index, displayHome, -1};
	}
	@Override
	public void loadingScreen(Object[] data){
		// Sets the back-navigation flag before reloading the saved page.
		BO1Blog.beingBackScreen = true;
		ContextB1.c_request(this, 61, true, data);
	}
	@Override
	public void fly(boolean toRight){
		if (toRight)
			gotoNewPage(2);
		else
			gotoNewPage(3);
	}
	
	public byte getPermission_view_wall() {
		return permission_view_wall;
	}

	public void setPermission_view_wall(byte permission_view_wall) {
		this.permission_view_wall = permission_view_wall;
	}

	public byte getPermission_post_wall() {
		return permission_post_wall;
	}

	public void setPermission_post_wall(byte permission_post_wall) {
		this.permission_post_wall = permission_post_wall;
	}
	
	@Override
	public void messageBoxInputExecute(String text){
		if (messageBoxInputType == 28){
			toPage(text);
		}
	}
	/**
	 * Text that does not parse leaves page at -1, so it fails the range check like out-of-range
	 * numbers do. Valid input is one-based: with page_count 5, "3" sets page_index to 2, while "0"
	 * or "6" shows the PAGE_INCORRECT message.
	 */
	public void toPage(String text){
		int page = -1;
		try{
			page = Integer.parseInt(text);
		}catch (Exception e) {};
		
		if (page < 1 || page > page_count){
			ContextB1.showCNotifyMessage(-1, BO1Blog.PAGE_INCORRECT, this);
		}
		else{
			page_index = page - 1;
			
			this.setTitle();
		
			ContextB1.c_request(this, 61, true, new Object[]{
				new Integer(owner_id), new Integer(page_index), new Byte(displayHome), new Integer(-1)
			});
		}
	}
	
	public void showCamerarOptionMenu(){
		_optionMenuOnCamera.openOptionMenu(ContextB1.mainCCScene);
	}
}

/*
 * Shows one photo full screen through a single shared instance, with swipe paging through an album
 * and a context menu for commenting, liking, setting an avatar, reporting, saving and returning to
 * the main menu. Callers go through viewPhotoByNodeID, which calls setPhoto to store the photo id,
 * album reference and permission flags, start the spinning loading sprite and build a scroll layer
 * of up to three pages with the photo layer bg in the middle. The photo is never fetched directly
 * here: every visit frame polls BO1Cache for the sprite keyed by owner_id until it appears, then
 * attaches it with the counts label and buttons. Swiping onto an edge page calls fly, which moves
 * photoIndex and rebuilds the pages through loadPhoto.
 */
package big.game.group;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;
import android.view.MotionEvent;

import big.mobi.bigone.data.item.BO1AlbumRef;

import blog.BO1BlogMainMenuScreen;
import blog.BO1CPhotoItem;
import blog.BO1Cache;
import blog.BO1CacheItem;
import blog.BO1CommentScreen;

import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCRotateBy;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItem;
import org.cocos2d.menus.CCMenuItemLabel;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

import ui.CButton;
import ui.CCScrollLayer;
import ui.CCScrollLayerDelegate;
import ui.CContextMenu;

/**
 * Implements CCScrollLayerDelegate so each scroll layer built here reports the page it settles on
 * back through scrollLayer(sender, page).
 */
public class BO1ViewPhotoScreen extends BO1Screen implements CCScrollLayerDelegate{
	/**
	 * Shared instance, created lazily by getInstance and dropped by clearInstance so the next
	 * getInstance builds a new one.
	 */
	private static BO1ViewPhotoScreen viewPhotoScreen = null;
	/**
	 * photoIndex is the zero-based position in the album and photo_count its size; both stay -1
	 * when no album reference is given.
	 */
	private int photoIndex,photo_count;
	private CCLayer bg;
	private CCScrollLayer scrollLayer;
	private int user_id;
	private BO1AlbumRef albumRef;
	/**
	 * Null while the current photo is still loading; visit keeps polling the cache until it is
	 * set, and gotoNewPage and onMenuButtonClicked ignore input meanwhile.
	 */
	private CCSprite photo;
	public BO1CacheItem cacheItem;
	/**
	 * Permission flags where only the value 1 allows the action; any other value hides the
	 * matching menu item or button.
	 */
	private byte canSetAvatar,canWriteComment,canLike;
	private boolean disPlayMenu;
	private CCLabel lbLike;
	private BO1CPhotoItem listviewItem;
	private CButton btLike,btComment;
	private CCSprite bloading;
	/**
	 * Counts loadPhoto calls so an interstitial is shown when the count is a positive multiple of
	 * 3, that is on the 4th, 7th, 10th load and so on.
	 */
	private int countLoad=0;
	private CContextMenu _contextMenu;
	public BO1ViewPhotoScreen(){
		type = 28;
		isHasTitlePanel = false;
		this.setContentSize(CGSize.make(ContextB1.getWidth() * ContextB1.hdScale, ContextB1.getHeight() * ContextB1.hdScale));
		bg = CCLayer.node();
		bg.setContentSize(this.getContentSize());
		bg.setAnchorPoint(CGPoint.ccp(0,0));
		bg.setPosition(CGPoint.ccp(0, 0));
		// The first scroll layer holds bg as its only page, so no paging is possible until
		// setPhoto rebuilds it with neighbours.
		Vector <CCLayer>temp = new Vector<CCLayer>();
		temp.add(bg);
		scrollLayer = new CCScrollLayer(temp, 0);
		scrollLayer.delegate = this;
		scrollLayer.showPagesIndicator = false;
		this.addChild(scrollLayer);
		photo = null;
		cacheItem = null;
		canSetAvatar = canWriteComment = canLike = 0;
		disPlayMenu = true;
		btLike = null;
		btComment = null;
		bloading = CCSprite.sprite("bloading.png");
		bloading.setAnchorPoint(CGPoint.ccp(0.5f,0.5f));
		bloading.setPosition(CGPoint.ccp((this.getContentSize().width * ContextB1.hdPosition)/2, (this.getContentSize().height * ContextB1.hdPosition)/2));
		this.addChild(bloading);
		bloading.setVisible(false);
		
		// Item ids 0 to 5 are the cases handled in onContextMenuClick; setPhoto switches the
		// visibility of ids 0 to 4 for each photo.
		_contextMenu = new CContextMenu();
		_contextMenu.addItem(0, "Bình luận");
		_contextMenu.addItem(1, "Thích");
		_contextMenu.addItem(2, "Chọn làm avatar");
		_contextMenu.addItem(3, "Báo xấu");
		_contextMenu.addItem(4, "Lưu ảnh");
		_contextMenu.addItem(5, "Màn hình chính");
		_contextMenu.onActivate();
		this.addChild(_contextMenu, ContextB1.Z_ORDER_CONTEXT_MENU);
		_contextMenu.setClickTarget(this,"onContextMenuClick");
	}

	@Override
	public void onActivate(){		
		super.onActivate();
		if(ContextB1.isShowAds){
			AppDelegate.getInstance().showAd(true);
			AppDelegate.getInstance().showIntertitial();
		}
	}

	@Override
	public void onExit() {	
		super.onExit();	
		if(ContextB1.isShowAds){
			AppDelegate.getInstance().showAd(false);
		}
	}
	
	public void setPhoto(int _user_id,BO1CPhotoItem _listviewItem,int _photo_node_id,BO1AlbumRef _albumRef,byte _canSetAvatar,byte _canWriteComment,byte _canLike){
		this.user_id = _user_id;
		this.listviewItem = _listviewItem;
		this.owner_id = _photo_node_id;
		albumRef = _albumRef;	
		// Resetting to -1 keeps gotoNewPage inert without an album: photoIndex > 0 is false and -1
		// < photo_count - 1 = -2 is false.
		photoIndex = -1;
		photo_count = -1;
		canSetAvatar = _canSetAvatar;
		canWriteComment = _canWriteComment;
		canLike = _canLike;
		//Menu
		_contextMenu.setVisibled(0, canWriteComment == 1);
		_contextMenu.setVisibled(1, canLike == 1);
		_contextMenu.setVisibled(2, canSetAvatar == 1);
		// The report item is shown only when the photo's user is known (not -1) and is someone
		// other than the logged-in user.
		_contextMenu.setVisibled(3, !(user_id == ContextB1.user.userid) & (user_id != -1));
		// Saving is offered only with an album reference whose album_node_id is not -1.
		_contextMenu.setVisibled(4, (albumRef==null)?false:(albumRef.album_node_id != -1));
		_contextMenu.resetPosition();
		
		if(_albumRef != null){			
			photoIndex = albumRef.photoIndex;
			photo_count = albumRef.photo_count;
			
			this.setTitleU("Xem ảnh " + (photoIndex+1) + "/" + photo_count);	
			ContextB1.setTitleText("Xem ảnh " + (photoIndex+1) + "/" + photo_count);
			// bg is detached before the old scroll layer is removed so it can be placed into the
			// new page list.
			bg.removeFromParentAndCleanup(true);
			scrollLayer.removeFromParentAndCleanup(true);
			Vector <CCLayer> layers = new Vector<CCLayer>();
			boolean hasPrivous = false;
			// Pages are an empty placeholder before bg only when a previous photo exists and one
			// after it only when a next photo exists; index 0 of 5 gives [bg, next] with bg on
			// page 0, index 2 of 5 gives [prev, bg, next] with bg on page 1.
			if(photoIndex > 0){
				hasPrivous = true;
				CCLayer prevNode = CCLayer.node();				
				prevNode.setContentSize(this.getContentSize());
				prevNode.setAnchorPoint(CGPoint.ccp(0,0));
				prevNode.setPosition(CGPoint.ccp(0, 0));				
				layers.add(prevNode);				
			}
			layers.add(bg);
			if(photoIndex < photo_count-1){
				CCLayer nextNode = CCLayer.node();
				nextNode.setContentSize(this.getContentSize());
				nextNode.setAnchorPoint(CGPoint.ccp(0,0));
				nextNode.setPosition(CGPoint.ccp(0, 0));				
				layers.add(nextNode);		
			} 	
			scrollLayer = new CCScrollLayer(layers, 0);
			scrollLayer.delegate = this;
			scrollLayer.showPagesIndicator = false;
			this.addChild(scrollLayer);
			// With a previous placeholder bg sits on page 1, so that page is selected to show the
			// photo instead of the empty layer.
			if(hasPrivous){
				scrollLayer.selectPage(1);
				scrollLayer.selectPage(1);					
			}	
		}else{
			this.setTitleU("Xem ảnh");
			ContextB1.setTitleText("Xem ảnh");
		}		
		
		// Clearing photo and bg's children makes visit poll the cache again; cleanup stops any
		// earlier spin before a new 180-degrees-per-half-second rotation starts, so actions do not
		// stack.
		photo = null;
		bg.removeAllChildren(true);
		CCRotateBy rotate = CCRotateBy.action(0.5f,180);		
		bloading.setVisible(true);
		bloading.cleanup();
		bloading.runAction(CCRepeatForever.action(rotate));
	}
	
	public static BO1ViewPhotoScreen getInstance(){
		if(viewPhotoScreen == null)
			viewPhotoScreen = new BO1ViewPhotoScreen();
		return viewPhotoScreen;
	}
	
	public static void clearInstance()
	{
		viewPhotoScreen = null;
	}
	
	/**
	 * Direction 2 steps back and 3 steps forward, matching fly; albumRef.photoIndex is moved
	 * together with photoIndex so getParentParams hands back the current position.
	 */
	public void gotoNewPage(int direction){
		if(photo != null){
			switch (direction) {
			case 2:
				if(photoIndex>0)
				{
					photoIndex--;
					albumRef.photoIndex--;
					loadPhoto();
				}
				break;
			case 3:
				if(photoIndex<photo_count -1)
				{
					photoIndex++;
					albumRef.photoIndex++;
					loadPhoto();
				}
				break;
			default:
				break;
			}
		}	
	}
	/**
	 * Needs a non-null albumRef whose photoListId has an entry at photoIndex.
	 */
	public void loadPhoto(){
		if(countLoad >0)
			if (countLoad%3 ==0)
				AppDelegate.getInstance().showIntertitial();
		countLoad++;
		this.setTitleU("Xem ảnh " + (photoIndex+1) + "/" + photo_count);
		ContextB1.setTitleText("Xem ảnh " + (photoIndex+1) + "/" + photo_count);
		// Switching owner_id is what makes visit look up the new photo in the cache.
		this.owner_id = albumRef.photoListId[photoIndex];
		photo = null;		
		CCRotateBy rotate = CCRotateBy.action(0.5f,180);		
		bloading.setVisible(true);
		bloading.cleanup();
		bloading.runAction(CCRepeatForever.action(rotate));
		// Replaces the caller's list item with a fresh one for the new photo id, which the comment
		// actions then use.
		listviewItem = new BO1CPhotoItem(false,(byte) 5,owner_id);
		bg.removeAllChildren(true);
		bg.removeFromParentAndCleanup(true);
		scrollLayer.removeFromParentAndCleanup(true);
		Vector <CCLayer> layers = new Vector<CCLayer>();		
		boolean hasPrivous = false;
		if(photoIndex > 0){
			hasPrivous = true;
			CCLayer prevNode = CCLayer.node();				
			prevNode.setContentSize(this.getContentSize());
			prevNode.setAnchorPoint(CGPoint.ccp(0,0));
			prevNode.setPosition(CGPoint.ccp(0, 0));						
			layers.add(prevNode);			
		}
		layers.add(bg);
		if(photoIndex < photo_count-1){
			CCLayer nextNode = CCLayer.node();
			nextNode.setContentSize(this.getContentSize());
			nextNode.setAnchorPoint(CGPoint.ccp(0,0));
			nextNode.setPosition(CGPoint.ccp(0, 0));															
			layers.add(nextNode);		
		} 	
		scrollLayer = new CCScrollLayer(layers, 0);
		scrollLayer.delegate = this;
		scrollLayer.showPagesIndicator = false;
		this.addChild(scrollLayer);
		if(hasPrivous){
			scrollLayer.selectPage(1);
			scrollLayer.selectPage(1);		
		}
	}
	@Override
	public void onMenuButtonClicked(Object sender){
		if(disPlayMenu)
			if(photo != null)
			{	
				_contextMenu.onToggleMenu(sender);
			}
	}
	/**
	 * Raises the cached like_count at once and sends the like request with the photo id, the
	 * current user id and the photo owner's user id.
	 */
	public void onBtLikeClicked(Object sender){
		cacheItem.like_count++;
		int screen_owner_id = user_id;
		ContextB1.c_request(this, 67, true
				,owner_id
				,ContextB1.user.userid
				,screen_owner_id
				,(byte) 1
				,-1
				,(byte) 2);
	}
	/**
	 * The list item is detached from its current parent before being handed to the comment screen;
	 * delete rights are given only when the viewer is the photo's user.
	 */
	public void onBtCommentClicked(Object sender){
		BO1CommentScreen comScreen = BO1CommentScreen.getInstance();
		boolean hasDeleteRole = false;
		if(user_id==ContextB1.user.userid)
			hasDeleteRole = true;
		BO1CommentScreen.getInstance().setParentB1(this);	
		this.listviewItem.removeFromParentAndCleanup(true);
		comScreen.setNodeObject(listviewItem , hasDeleteRole);
		int node_id = listviewItem.getId();
		ContextB1.c_request(this, 64, true
					,node_id
					,0
					,(byte) 2);
	}
	
	/**
	 * Same steps as onBtCommentClicked, reached by tapping the counts label when commenting is
	 * allowed.
	 */
	public void onMenuCommentSelected(Object sender){
		BO1CommentScreen comScreen = BO1CommentScreen.getInstance();
		boolean hasDeleteRole = false;
		if(user_id==ContextB1.user.userid)
			hasDeleteRole = true;
		BO1CommentScreen.getInstance().setParentB1(this);	
		this.listviewItem.removeFromParentAndCleanup(true);
		comScreen.setNodeObject(listviewItem , hasDeleteRole);
		int node_id = listviewItem.getId();
		ContextB1.c_request(this, 64, true
					,node_id
					,0
					,(byte) 2);
	}
	
	public void onContextMenuClick(Object _sender){
		CContextMenu sender = (CContextMenu)_sender;
		switch (sender.selectedId) {
		case 0:
			boolean hasDeleteRole = false;
			BO1CommentScreen comScreen = BO1CommentScreen.getInstance();			
			if(user_id==ContextB1.user.userid)
				hasDeleteRole = true;
			BO1CommentScreen.getInstance().setParentB1(this);	
			this.listviewItem.removeFromParentAndCleanup(true);
			comScreen.setNodeObject(listviewItem , hasDeleteRole);
			int node_id = listviewItem.getId();
			ContextB1.c_request(this, 64, true
						,node_id
						,0
						,(byte) 2);
			break;
		case 1:
			cacheItem.like_count++;
			int screen_owner_id = user_id;
			ContextB1.c_request(this, 67, true
					,owner_id
					,ContextB1.user.userid
					,screen_owner_id
					,(byte) 1
					,-1
					,(byte) 2);
			break;
		case 2:
			// Setting an avatar needs bit 0 of the user's rights; without it a notify message is
			// shown instead of the request.
			if((ContextB1.user.rights & 1)>0)
				ContextB1.c_request(this, 93, true, owner_id);
			else
				ContextB1.showCNotifyMessage(
						28
						,"Bạn chưa kích hoạt chức năng này. Bạn có muốn kích hoạt nó?"
						, this);		
			break;
		case 3:
			ContextB1.c_request(this, 99, true, ContextB1.user.userid,owner_id);
			break;
		case 4:			
			// Saving needs both the cache item and the loaded sprite; a null decoded bitmap is
			// skipped without any message.
			if(cacheItem == null || photo == null){
				ContextB1.showCNotifyMessage(
						-1
						, "Vui lòng đợi ảnh tải xong"
						, ContextB1.currentScreen);
			}else{
				Bitmap uiPhoto = BO1Cache.getInstance().decodePhoto(cacheItem);
				  if (uiPhoto != null)
				  {
					  saveBitmap(uiPhoto);
				  }
			}
			break;
		case 5:
			BO1BlogMainMenuScreen.getInstance().goToBlogMainMenu(2);
			break;
		default:
			break;
		}
	}
	/**
	 * Writes a PNG to DCIM/Camera under external storage named from user_id only, e.g. user 42
	 * gives b1_42.png, so saving another photo of the same user overwrites it; PNG ignores the
	 * quality value of 100.
	 */
	public void saveBitmap(Bitmap bm){
	java.io.FileOutputStream mOut = null;

	String mBaseFolderPath = Environment.getExternalStorageDirectory()
	.getAbsolutePath() + "/DCIM/Camera/";
	String mFilePath = mBaseFolderPath + "b1_" + user_id + ".png";
	try {
	mOut = new java.io.FileOutputStream(mFilePath);

	bm.compress(Bitmap.CompressFormat.PNG, 100, mOut);
	mOut.flush();
	mOut.close();
	ContextB1.showCNotifyMessage(-1, "Lưu ảnh thành công:", null);
	} catch (Exception e) {
		// On any failure the stream is closed if it was opened, the error is logged and a failure
		// message is shown.
		if (mOut != null) try { mOut.close(); } catch (java.io.IOException x) { }
		Log.e("Could not save", e.toString());
		ContextB1.showCNotifyMessage(-1, "Lưu ảnh không thành công", null);
	}	
	}
	public void saveImageSuccess(){
	}
	/**
	 * disPlayMenu is set on this object while setPhoto runs on the shared instance; when no parent
	 * item is given a new one is built for the node id, and _beingBackScreen picks mode 2 over 1
	 * for setScreen.
	 */
	public void viewPhotoByNodeID(int _photo_node_id,
			int _user_id,
			BO1AlbumRef _albumRef,
			byte _canSetAvatar,
			boolean _beingBackScreen,
			BO1CPhotoItem _parentItem
			,byte canWriteComment
			,byte canLike
			,boolean _disPlayMenu)
	{
		disPlayMenu = _disPlayMenu;
		BO1ViewPhotoScreen photoScreen = BO1ViewPhotoScreen.getInstance();	
		if(_parentItem == null){
			BO1CPhotoItem temp = new BO1CPhotoItem(false,(byte) 5,_photo_node_id);
			photoScreen.setPhoto(_user_id, temp, _photo_node_id, _albumRef, _canSetAvatar,canWriteComment,canLike);
		}
		else{
			photoScreen.setPhoto(_user_id, _parentItem, _photo_node_id, _albumRef, _canSetAvatar,canWriteComment,canLike);
		}
				
		ContextB1.setScreen(photoScreen,
				_beingBackScreen?2:1);
	}
	/**
	 * Rebuilds the counts text after changing comment_count; like 3 and comment 2 give "3 Thích 2
	 * Bình luận", while like 0 and comment 1 give " 1 Bình luận" with a leading space.
	 */
	public void changeCommentCount(short delta){
		if(cacheItem != null  ) {
			this.cacheItem.comment_count += delta;
			String likeString = "";
			if(cacheItem != null  && this.cacheItem.like_count > 0)
				likeString = this.cacheItem.like_count + " Thích";
			if(cacheItem != null  && this.cacheItem.comment_count > 0)
				likeString = likeString + " " + this.cacheItem.comment_count + " Bình luận";
			if(lbLike != null)
				lbLike.setString(likeString);
		}
	}
	@Override
	public Object[] getParentParams() {
		// The element order here must match the indexes and casts read back in loadingScreen.
		return new Object[]{owner_id,user_id,albumRef,canSetAvatar,listviewItem,canWriteComment,canLike};
	}

	@Override
	public void loadingScreen(Object[] data) {			
		// Reopens the photo as a back navigation, keeping the current disPlayMenu value.
		viewPhotoByNodeID((Integer)data[0], (Integer)data[1],(BO1AlbumRef)data[2], (Byte)data[3], true, (BO1CPhotoItem)data[4],(Byte)data[5],(Byte)data[6],disPlayMenu);		
	}

	@Override
	public void fly(boolean toRight) {
		// A swipe to the right goes back to the previous photo (direction 2), otherwise forward
		// (direction 3).
		if(toRight)
			gotoNewPage(2);
		else
			gotoNewPage(3);
	}
	@Override
	public void visit(GL10 gl) {
		super.visit(gl);	
		// Runs every frame; owner_id -1 means there is no photo to look for, and once photo is set
		// the block is skipped until a reload clears it.
		if(owner_id != -1 && photo == null){
			photo = BO1Cache.getInstance().findCPhoto(owner_id, (byte) 4);
			if(photo != null){
				photo.setAnchorPoint(CGPoint.ccp(0.5F, 0.5F));
				photo.setPosition(CGPoint.ccp((this.getContentSize().width * ContextB1.hdPosition)/2, (this.getContentSize().height * ContextB1.hdPosition)/2));
				bg.removeAllChildren(true);
				bloading.cleanup();
				bloading.setVisible(false);
				bg.addChild(photo);
				cacheItem = BO1Cache.getInstance().findCacheItem(owner_id, (byte) 4);
				String likeString = "";
				if(cacheItem != null  && this.cacheItem.like_count > 0)
					likeString = this.cacheItem.like_count + " Thích";
				if(cacheItem != null  && this.cacheItem.comment_count > 0)
					likeString = likeString + " " + this.cacheItem.comment_count + " Bình luận";
				lbLike = CCLabel.makeLabel(likeString, "Arial-BoldMT", 15);
				lbLike.setColor(ccColor3B.ccc3(255, 255, 255));				
				// Without comment rights the label is plain; otherwise it is wrapped in a menu
				// item so tapping it opens comments. Either way it is right-aligned 5 units from
				// the right edge and 3 units up.
				if(canWriteComment != 1){
					lbLike.setAnchorPoint(CGPoint.ccp(0, 0));
					lbLike.setPosition(CGPoint.ccp(this.getContentSize().width * ContextB1.hdPosition - lbLike.getContentSize().width * ContextB1.hdPosition -5, 3));
					bg.addChild(lbLike);
				}
				else {
					CCMenu commentMenu = CCMenu.menu();
					commentMenu.setContentSize(lbLike.getContentSize());
					commentMenu.setAnchorPoint(CGPoint.ccp(0, 0));
					commentMenu.setPosition(CGPoint.ccp(this.getContentSize().width * ContextB1.hdPosition - lbLike.getContentSize().width * ContextB1.hdPosition -5, 3));
					CCMenuItem menuItem = CCMenuItemLabel.item(lbLike, this, "onMenuCommentSelected");
					menuItem.setAnchorPoint(CGPoint.ccp(0, 0));
					menuItem.setPosition(CGPoint.ccp(0,0));
					commentMenu.addChild(menuItem);
					bg.addChild(commentMenu);
				}
				
				// The like button sits at (5, 3) and the comment button 10 units right of the like
				// button's scaled width; each is hidden unless its flag is 1.
				btLike = new CButton("photo_like.png",1,2);
				btLike.setTouchMargin(3, 3);
				btLike.setClickTarget(this, "onBtLikeClicked");
				btLike.setAnchorPoint(CGPoint.ccp(0, 0));
				btLike.setPosition(CGPoint.ccp(5, 3));
				btLike.setVisible(canLike == 1);
				bg.addChild(btLike);
				
				btComment = new CButton("photo_like.png",0,2);
				btComment.setTouchMargin(3, 3);
				btLike.setTouchMargin(3, 3);
				btComment.setClickTarget(this, "onBtCommentClicked");
				btComment.setAnchorPoint(CGPoint.ccp(0, 0));
				btComment.setPosition(CGPoint.ccp(10 + btLike.getContentSize().width * ContextB1.hdPosition + btLike.getPosition().x, 3));
				btComment.setVisible(canWriteComment == 1);
				bg.addChild(btComment);
			}
		}
	}
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		return true;
		
	}
	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		// Any pending hide is cancelled first so an old timer cannot hide a panel that was just
		// shown again.
		unschedule("hideTitlePanel");
		if(ContextB1.titlePanel.getVisible()){					
			ContextB1.titlePanel.setVisible(false);
			this.removeChild(_contextMenu, false);
			this.addChild(_contextMenu, ContextB1.Z_ORDER_CONTEXT_MENU);
			if(ContextB1.isShowAds == true)
				AppDelegate.getInstance().showAds(0);			
		}
		else {
			ContextB1.titlePanel.setVisible(true);	
			// Once shown, the title panel hides itself after 7 seconds through hideTitlePanel
			// unless another tap comes first.
			this.schedule("hideTitlePanel", 7);
			if(ContextB1.isShowAds == true)
				AppDelegate.getInstance().showAds(80);
		}
		return true;
	}

	/**
	 * Unschedules itself so it runs once per showing; it also closes any open context menu.
	 */
	public void hideTitlePanel(float time){
		if(ContextB1.isShowAds == true)	AppDelegate.getInstance().showAds(0);
		ContextB1.titlePanel.setVisible(false);
		if(_contextMenu !=null)
			_contextMenu.closeContextMenu();
		unschedule("hideTitlePanel");
	}
	@Override
	public void scrollLayerScrollingStarted(CCScrollLayer sender) {
	}
	@Override
	public void scrollLayer(CCScrollLayer sender, int page) {
			// bg sits in the middle, so settling on the last page means next and on page 0 means
			// previous; with [bg, next] settling on page 0 calls fly(true), which gotoNewPage
			// blocks because photoIndex is 0.
			int totalScreen = scrollLayer.totalScreens();
			if(totalScreen>0){
				if(page == totalScreen -1 ){
					fly(false);
				}else {
					if(page == 0){
						fly(true);
					}
				}
			}
			// Re-adds the context menu at Z_ORDER_CONTEXT_MENU, keeping it above the rebuilt page layers.
			this.removeChild(_contextMenu, false);
			this.addChild(_contextMenu, ContextB1.Z_ORDER_CONTEXT_MENU);
	}
}

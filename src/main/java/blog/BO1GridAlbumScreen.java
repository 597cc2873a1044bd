package blog;

import big.game.group.BO1Screen;
import big.game.group.BO1ViewPhotoScreen;
import big.game.group.ContextB1;
import big.mobi.bigone.data.item.BO1AlbumRef;

import java.util.Vector;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

import ui.CContextMenu;
import ui.CGridView;
import ui.CGridViewItem;

/**
 * Photos of one album as a grid of thumbnails. owner_id is the album node id. Opened by the
 * replies of requests 77 (view album) and 80 (new album) through setAlbum. A tap opens the photo
 * viewer on the album; the owner can switch to edit state to delete photos.
 */
public class BO1GridAlbumScreen extends BO1Screen {
	private static BO1GridAlbumScreen instance = null;

	private int author_id;
	private String album_title = "";
	private Vector<BO1CGridAlbumItem> albumItems = new Vector<BO1CGridAlbumItem>();
	private BO1CGridAlbumItem currentItem = null;
	private boolean editState = false;

	private CCNode bg;
	private CCLabel titleAlbum;
	private CGridView gvPhoto;
	private CContextMenu _contextMenu;

	public BO1GridAlbumScreen() {
		super();
		type = 31;

		CCSprite bgS = CCSprite.sprite("background.jpg");
		bgS.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		bgS.setPosition(CGPoint.ccp(getWidth() / 2, getHeight() / 2));
		addChild(bgS);

		CCSprite albumBg = CCSprite.sprite("bg_panel2.png");
		albumBg.setAnchorPoint(CGPoint.ccp(0, 0));
		albumBg.setPosition(CGPoint.ccp(0, 0));
		bg = CCNode.node();
		bg.setContentSize(CGSize.make(albumBg.getContentSize().width, albumBg.getContentSize().height));
		bg.setAnchorPoint(CGPoint.ccp(0, 0));
		bg.setPosition(CGPoint.ccp((getContentSize().width - bg.getContentSize().width * ContextB1.hdPosition) / 2, 7));
		bg.addChild(albumBg);
		addChild(bg);

		// Right half of tab2.png stretched over the panel width, as on the album list.
		CCSprite topDesc = CCSprite.sprite("tab2.png");
		float topDescW = topDesc.getContentSize().width;
		topDesc.setTextureRect(CGRect.make(topDescW / 2, 0, topDescW / 2, topDesc.getContentSize().height));
		topDesc.setScaleX(bg.getContentSize().width / topDesc.getContentSize().width);
		topDesc.setAnchorPoint(CGPoint.ccp(0, 0));
		topDesc.setPosition(CGPoint.ccp(0, bg.getContentSize().height * ContextB1.hdPosition));
		bg.addChild(topDesc);

		titleAlbum = CCLabel.makeLabel(" ", "Arial-BoldMT", 15);
		titleAlbum.setColor(ccColor3B.ccc3(255, 255, 0));
		titleAlbum.setAnchorPoint(CGPoint.ccp(0.5f, 0));
		titleAlbum.setPosition(CGPoint.ccp(bg.getContentSize().width * ContextB1.hdPosition / 2, 5 + topDesc.getPosition().y));
		bg.addChild(titleAlbum);

		// As many columns as type-8 cells (plus their 5 gap) fit in the panel.
		short[] cell = BO1Cache.getDimensionByType((byte) 8);
		int columns = (int) (bg.getContentSize().width / ((cell[0] + 5) * ContextB1.hdScale));
		gvPhoto = new CGridView(columns, bg, 5, 5, 5, 5);
		gvPhoto.setItemSelectedTarget(this, "chooseExecute");
		gvPhoto.setAnchorPoint(CGPoint.ccp(0, 0));
		gvPhoto.setPosition(CGPoint.ccp(0, 0));
		bg.addChild(gvPhoto);

		_contextMenu = new CContextMenu();
		_contextMenu.addItem(0, "Xóa ảnh");
		_contextMenu.addItem(1, "Bình luận album");
		_contextMenu.addItem(2, "Màn hình chính");
		_contextMenu.onActivate();
		addChild(_contextMenu, ContextB1.Z_ORDER_CONTEXT_MENU);
		_contextMenu.setClickTarget(this, "onContextMenuClick");

		setTitleU("Album ảnh");
	}

	public static BO1GridAlbumScreen getInstance() {
		if (instance == null) {
			instance = new BO1GridAlbumScreen();
		}
		return instance;
	}

	public static void clearInstance() {
		instance = null;
	}

	/**
	 * Shows an album (reply of requests 77 and 80): its author, node id, title and photos in
	 * album order.
	 */
	public void setAlbum(int _author_id, int album_node_id, String _album_title, Vector<BO1CGridAlbumItem> items) {
		author_id = _author_id;
		owner_id = album_node_id;
		album_title = _album_title;
		albumItems = items;
		currentItem = null;
		editState = false;
		titleAlbum.setString(album_title + " (" + albumItems.size() + ")");
		// Edit state (deleting photos) is for the album's author only.
		_contextMenu.setVisibled(0, author_id == ContextB1.user.userid);
		_contextMenu.resetPosition();
		Vector<CGridViewItem> list = new Vector<CGridViewItem>();
		for (BO1CGridAlbumItem item : albumItems) {
			// As on the message list, the delete button lets the touch reach the cell, so the
			// grid selects the photo whose button was pressed.
			item.delButton.setTouchSwallow(false);
			list.add(item);
		}
		gvPhoto.setList(list, bg);
		gvPhoto.onActivate();
	}

	public int getPhoto_count() {
		return albumItems.size();
	}

	public BO1CGridAlbumItem getAlbumItem(int index) {
		return albumItems.get(index);
	}

	public String getAlbumTitle() {
		return album_title;
	}

	/**
	 * A tap on a photo selects it; outside edit state it also opens the viewer on the album.
	 */
	public void chooseExecute(Object _sender) {
		currentItem = (BO1CGridAlbumItem) ((CGridView) _sender).selectedItem;
		if (currentItem == null || editState) {
			return;
		}
		int[] photoListId = new int[albumItems.size()];
		for (int i = 0; i < photoListId.length; i++) {
			photoListId[i] = albumItems.get(i).getPhoto_node_id();
		}
		BO1AlbumRef albumRef = new BO1AlbumRef(owner_id, albumItems.indexOf(currentItem), photoListId.length, photoListId);
		BO1ViewPhotoScreen.getInstance().setParentB1(this);
		BO1ViewPhotoScreen.getInstance().viewPhotoByNodeID(currentItem.getPhoto_node_id(), author_id, albumRef,
				(byte) (author_id == ContextB1.user.userid ? 1 : 0), false, null, (byte) 1, (byte) 1, true);
	}

	/**
	 * Delete button of a cell: asks first; notify type 25 calls deletePhoto on OK.
	 */
	public void confirmDeletePhoto() {
		ContextB1.showCNotifyMessage(25, "Bạn có đồng ý xóa ảnh này?", this);
	}

	/**
	 * Deletes the selected photo (NODE_TYPE_PHOTO) and reloads the album.
	 */
	public void deletePhoto() {
		BO1CGridAlbumItem item = currentItem;
		if (item != null) {
			ContextB1.gameCmd.sendBlogDeleteObjectReq(item.getPhoto_node_id(), author_id, BO1Blog.NODE_TYPE_PHOTO);
			ContextB1.c_request(this, 77, true, getParentParams());
		}
	}

	private void setEditState(boolean _editState) {
		editState = _editState;
		for (BO1CGridAlbumItem item : albumItems) {
			item.changeEditState(editState);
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
			setEditState(!editState);
			break;
		case 1:
			// Comments of the album itself (NODE_TYPE_ALBUM), headed by a row of its photos.
			BO1CommentScreen.getInstance().setParentB1(this);
			BO1CommentScreen.getInstance().setNodeObject(new BO1CAlbumItem_CommentScreen(false, this),
					author_id == ContextB1.user.userid);
			ContextB1.c_request(this, 64, true, new Object[] { owner_id, 0, BO1Blog.NODE_TYPE_ALBUM });
			break;
		case 2:
			BO1BlogMainMenuScreen.getInstance().goToBlogMainMenu(2);
			break;
		}
	}

	/**
	 * The request 77 payload that reloads this album.
	 */
	@Override
	public Object[] getParentParams() {
		return new Object[] { author_id, owner_id, (byte) 0, "" };
	}

	@Override
	public void loadingScreen(Object[] data) {
		BO1Blog.beingBackScreen = true;
		ContextB1.c_request(this, 77, true, data);
	}
}

/*
 * Lists contacts as player rows and lets the user act on one. The context menu either resends
 * request 27 with the current offset, increments the offset and sends it, or opens a search popup.
 * Selecting a row opens a player option menu built by PlayerOption. Text typed into a message box
 * is routed by messageBoxInputType: 5 to a money transfer, 4 to request 12, 14 to an account
 * report, each aimed at the selected row.
 */
package blog;

import big.game.group.BO1CPlayerItem;
import big.game.group.BO1Screen;
import big.game.group.BO1SearchPanel;
import big.game.group.ContextB1;
import big.game.group.PlayerOption;
import big.mobi.bigone.data.item.BO1ItemPlayer;

import game_base.BO1BaseBoard;

import java.util.Vector;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

import ui.CContextMenu;
import ui.CListView;
import ui.CListViewItem;
import ui.COptionMenu;
import ui.CPopupPanel;

public class BO1ContactListScreen extends BO1Screen {
	/**
	 * Single shared instance, created lazily by getInstance and dropped by clearInstance.
	 */
	private static BO1ContactListScreen contactListScreen;

	private CListView lvPlayer;
	private CContextMenu _contextMenu;

	public static final int BUTTON_CONTACT_UPDATE = 1;
	public static final int BUTTON_CONTACT_NEXT = 2;

	public static final int BUTTON_CONTACT_SEARCH = 5;

	/**
	 * Offset sent with request 27; the next-page entry increments it and setContactOffset
	 * overwrites it.
	 */
	private int offset;

	public BO1ContactListScreen() {
		super();
		this.type = 9;

		CCSprite bgS = CCSprite.sprite("background.jpg");
		float width = getWidth();
		float height = getHeight();
		bgS.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		bgS.setPosition(CGPoint.ccp(width / 2, height / 2));
		this.addChild(bgS);

		// Enlarges this screen's content size by hdScale before the list view is built against it.
		setContentSize(getContentSize().width * ContextB1.hdScale,
				getContentSize().height * ContextB1.hdScale);

		lvPlayer = new CListView(this, 7, 3, 3, 7);
		lvPlayer.setItemSelectedTarget(this, "onPlayerItemSelected");
		lvPlayer.setAnchorPoint(CGPoint.ccp(0, 0));
		lvPlayer.setPosition(CGPoint.ccp(0, 0));
		this.addChild(lvPlayer);

		_contextMenu = new CContextMenu();
		_contextMenu.addItem(BUTTON_CONTACT_UPDATE, "Cập nhật");
		_contextMenu.addItem(BUTTON_CONTACT_NEXT, "Xem thêm");
		_contextMenu.addItem(BUTTON_CONTACT_SEARCH, "Tìm kiếm");
		addChild(_contextMenu, ContextB1.Z_ORDER_CONTEXT_MENU);
		_contextMenu.setClickTarget(this, "onContextMenuClick");
		_contextMenu.onActivate();
		
		offset = 0;
		
		setTitleU("S. liên hệ");
	}

	public static BO1ContactListScreen getInstance() {
		if (contactListScreen == null) {
			contactListScreen = new BO1ContactListScreen();
		}
		return contactListScreen;
	}

	public static void clearInstance() {
		contactListScreen = null;
	}

	@Override
	public void messageBoxInputExecute(String text) {
		// The selected row is read once; if nothing is selected it is null and each branch below
		// skips its action.
		BO1CPlayerItem player = (BO1CPlayerItem)lvPlayer.selectedItem;
		
		if (messageBoxInputType == 5) {
			if(player != null) {
				PlayerOption.c_transferMoney(this, player, text);
			}
		} else if (messageBoxInputType == 4) {
			if(player != null) {
				// Resets the board's viewed player id to -1 before request 12 is sent with the
				// player's id, the text and the player's game id.
				BO1BaseBoard.viewedPlayerId = -1;
				ContextB1.c_request(this, 12,
						false, new Object[] { player.userid, text, player.gameId});
			}
		} else if (messageBoxInputType == 14) {
			if(player != null) {
				PlayerOption.c_badAccountInform(this, player, text);
			}
		}
	}

	@Override
	public void onEnter() {
		super.onEnter();
		lvPlayer.onActivate();
	}

	/**
	 * Replaces the whole list with one row per player, in array order; an empty array leaves an
	 * empty list.
	 */
	public void setPlayerList(BO1ItemPlayer[] players, boolean isShowRank) {
		Vector<CListViewItem> _playerList = new Vector<CListViewItem>();
		for(int i=0; i<players.length; i++) {
			BO1ItemPlayer ip = players[i];
			BO1CPlayerItem player = new BO1CPlayerItem(
					ip.user_id,
					ip.username,
					ip.sex,
					ip.state,
					ip.level,
					ip.balance,
					ip.avatar_id,
					ip.wayt,
					ip.gameId, ip.relationship, isShowRank);
			_playerList.add(player);
		}
		lvPlayer.setList(_playerList, this);
		lvPlayer.onActivate();
	}

	public void onPlayerItemSelected(Object sender) {
		Vector<CListViewItem> array = lvPlayer.getListItem();
		// Calls cancelMove on every row except the one being selected, before the selection is
		// handled.
		for(CListViewItem item: array) {
			if (!item.isSelecting)
				item.cancelMove();
		}
		
		BO1CPlayerItem item = (BO1CPlayerItem) lvPlayer.selectedItem;
		if (item != null) {
			COptionMenu cOptionMenuPlayer = PlayerOption.getInstance().createPlayerOptionMenu();
			// The menu carries the selected row as user data for the option handlers in
			// PlayerOption.
			cOptionMenuPlayer.setUserData(item);
			PlayerOption.c_updatePlayerOptionMenu(this, cOptionMenuPlayer, item);
			
			cOptionMenuPlayer.openOptionMenu(ContextB1.mainCCScene);
		}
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
		switch (sender.selectedId) {
		case BUTTON_CONTACT_UPDATE:
			ContextB1.c_request(this, 27,
					true, new Object[] { offset });
			break;
		case BUTTON_CONTACT_NEXT:
			// Incremented before sending, so the request asks for the following offset, while the
			// update entry resends the current one.
			offset++;
			ContextB1.c_request(this, 27,
					true, new Object[] { offset });
			break;
		case BUTTON_CONTACT_SEARCH:
			BO1SearchPanel searchPanel = BO1SearchPanel.getInstance();
			// A new popup is made on every search, but it wraps the shared search panel instance.
			CPopupPanel popupPanel = new CPopupPanel();
			popupPanel.setPanel(searchPanel);
			popupPanel.setTitle("Tìm kiếm");
			popupPanel.showPopup(ContextB1.mainCCScene);
			break;
		}
	}

	public void setContactOffset(int _offset) {
		offset = _offset;
	}
}

/*
 * Lists top-ranked players for the current game and lets the user page through them, switch to
 * online-only, find their own position or search. getInstance hands out one shared screen, created
 * on first use, until clearInstance drops it. Context-menu choices send requests through
 * ContextB1.c_request carrying offset, showOnline and gameId, and setPlayerList fills the list
 * view with the players that come back. Selecting a player opens a player option menu, and text
 * typed into its input boxes comes back through messageBoxInputExecute.
 */
package big.game.group;

import big.mobi.bigone.data.item.BO1ItemPlayer;

import game_base.BO1BaseBoard;

import java.util.Vector;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

import ui.CContextMenu;
import ui.CListView;
import ui.CListViewItem;
import ui.COptionMenu;
import ui.CPopupPanel;

public class BO1GameRankingScreen extends BO1Screen {
	public static final int BUTTON_RANKING_UPDATE = 1;
	public static final int BUTTON_RANKING_NEXT = 2;
	public static final int BUTTON_RANKING_MY_POS = 3;
	public static final int BUTTON_RANKING_ONLINE_SHOW = 4;
	public static final int BUTTON_RANKING_SEARCH = 5;
	
	/**
	 * Set on the first getInstance call; clearInstance resets it so the next call builds a new
	 * screen.
	 */
	private static BO1GameRankingScreen gameRankingScreen = null;
	
	private CContextMenu appMenu;
	private CListView lvPlayer;
	private int gameId;
	/**
	 * offset is the page asked of the server, starting at 0 and raised by one per Next; showOnline
	 * picks online-only players. Both go into every list request.
	 */
	public int offset;
	public boolean showOnline;
		
	public static BO1GameRankingScreen getInstance() {
        if(gameRankingScreen == null) {
        	gameRankingScreen = new BO1GameRankingScreen();
        }
        return gameRankingScreen;
    }

    public static void clearInstance() {
        gameRankingScreen = null;
    }

	public BO1GameRankingScreen() {
		type = 9;
		CCSprite bgS = CCSprite.sprite("background.jpg");

		float width = getWidth();
		float height = getHeight();
		
		setContentSize(CGSize.make(getContentSize().width * ContextB1.hdScale, getContentSize().height * ContextB1.hdScale));
		bgS.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		bgS.setPosition(CGPoint.ccp(width / 2, height / 2));
		addChild(bgS);

		lvPlayer = new CListView(this, 7, 3, 3, 7);
		lvPlayer.setItemSelectedTarget(this, "onPlayerItemSelected");
		
		lvPlayer.setAnchorPoint(CGPoint.ccp(0, 0));
		lvPlayer.setPosition(CGPoint.ccp(0, 0));
		addChild(lvPlayer);
		
		appMenu = new CContextMenu();
		appMenu.addItem(BUTTON_RANKING_UPDATE, "Cập nhật");	
		appMenu.addItem(BUTTON_RANKING_NEXT, "Xem thêm");
		appMenu.addItem(BUTTON_RANKING_MY_POS, "Tôi đang ở đâu");
		appMenu.addItem(BUTTON_RANKING_ONLINE_SHOW, "Hiển thị online");		
		appMenu.addItem(BUTTON_RANKING_SEARCH, "Tìm kiếm");
		addChild(appMenu, ContextB1.Z_ORDER_CONTEXT_MENU);
		appMenu.setClickTarget(this, "onContextMenuClick");	
		appMenu.onActivate();
		
		offset = 0;
		showOnline = false;
		
		// gameId is still 0 here; onEnter sets it from ContextB1.currentGame and retitles the
		// screen.
		setTitleU("Cao thủ " + BO1BaseBoard.getGameTitleAgg(gameId));		
	}

	@Override
	public void messageBoxInputExecute(String text) {
		BO1CPlayerItem player = (BO1CPlayerItem)lvPlayer.selectedItem;
		if(messageBoxInputType == 5){//transfer money
			if(player != null) {
				PlayerOption.c_transferMoney(this, player, text);
			}
		} else if(messageBoxInputType == 4) {//user info
			if(player != null) {
				BO1BaseBoard.viewedPlayerId = -1;
				ContextB1.c_request(this, 12, false, new Object[]{player.userid, text, player.gameId});
			}
		} else if (messageBoxInputType == 14) {//bad user
			if(player != null) {
				PlayerOption.c_badAccountInform(this, player, text);
			}
		}
	}
	
	@Override
	public void onEnter() {
		super.onEnter();
		lvPlayer.onActivate();
		
		// The screen instance is reused, so the toggle label is restored from showOnline.
		appMenu.setItemText(BUTTON_RANKING_ONLINE_SHOW, showOnline ? "Hiển thị toàn bộ" : "Hiển thị online");
		
		gameId = ContextB1.currentGame;
		setTitleU("Cao thủ " + BO1BaseBoard.getGameTitleAgg(gameId));
	}

	/**
	 * Builds one BO1CPlayerItem per record, in order, and replaces the list view's contents; an
	 * empty array gives an empty list.
	 */
	public void setPlayerList(BO1ItemPlayer[] players, boolean isShowRank) {		
		Vector<CListViewItem> _playerList = new Vector<CListViewItem>(players.length);
		for(int i = 0; i < players.length; i++) {
			BO1ItemPlayer ip = players[i];
			BO1CPlayerItem player = new BO1CPlayerItem(ip.user_id, ip.username, ip.sex, ip.state, ip.level, ip.balance, ip.avatar_id, ip.wayt, ip.gameId, ip.relationship, isShowRank);
			_playerList.add(player);
		}

		lvPlayer.setList(_playerList, this);
		lvPlayer.onActivate();
	}
	
	/**
	 * Resets every item not being selected, then opens an option menu for the selected player with
	 * the item attached as user data.
	 */
	public void onPlayerItemSelected(Object sender) {
		Vector<CListViewItem> array = lvPlayer.getListItem();
		for(CListViewItem item : array) {
			if(item.isSelecting == false) item.cancelMove();
		}
		BO1CPlayerItem item = (BO1CPlayerItem)lvPlayer.selectedItem;
		if (item != null)
		{
			COptionMenu cOptionMenuPlayer = PlayerOption.getInstance().createPlayerOptionMenu();
			cOptionMenuPlayer.setUserData(item);
			PlayerOption.c_updatePlayerOptionMenu(this, cOptionMenuPlayer, item);
			cOptionMenuPlayer.openOptionMenu(ContextB1.mainCCScene);
		}
	}	

	@Override
	public void onMenuButtonClicked(Object sender) {
		appMenu.onToggleMenu(sender);
	}

	/**
	 * Next raises offset before asking again, while the online toggle resets it to 0 so the new
	 * filter starts from the first page; after two Next clicks offset is 2, and one toggle then
	 * sends 0.
	 */
	public void onContextMenuClick(Object _sender) {
		CContextMenu sender = (CContextMenu)_sender;
		switch(sender.selectedId) {
			case BUTTON_RANKING_UPDATE: //cập nhật lại danh sách
				ContextB1.c_request(this, 45, true, new Object[]{offset, showOnline, gameId });
				break;
			case BUTTON_RANKING_NEXT: //xem thêm
				offset++;
				ContextB1.c_request(this, 45, true, new Object[]{offset, showOnline, gameId});
				break;
			case BUTTON_RANKING_MY_POS: //tôi đang ở đâu
				ContextB1.c_request(this, 92, true, new Object[]{gameId, ContextB1.user.userid});
				break;
			case BUTTON_RANKING_ONLINE_SHOW: //chuyển giữa hiển thị online và toàn bộ
				showOnline = !showOnline;
				if (showOnline) {
					appMenu.setItemText(BUTTON_RANKING_ONLINE_SHOW, "Hiển thị toàn bộ");
				} else {
					appMenu.setItemText(BUTTON_RANKING_ONLINE_SHOW, "Hiển thị online");
				}
				offset = 0;
				ContextB1.c_request(this, 45, true, new Object[]{offset, showOnline, gameId });
				break;
			case BUTTON_RANKING_SEARCH:
				// Opens a new popup holding the shared search panel; no request is sent.
				BO1SearchPanel searchPanel = BO1SearchPanel.getInstance();
				CPopupPanel popupPanel = new CPopupPanel();
				popupPanel.setPanel(searchPanel);
				popupPanel.setTitle("Tìm kiếm");
				popupPanel.showPopup(ContextB1.mainCCScene);
			default:
				break;
		}
	}
	
	@Override
	public void backToPreviousScreen() {
		// Back leads to the room list screen.
		ContextB1.setScreen(BO1RoomListScreen.getInstance(), 2);
	}
	
}

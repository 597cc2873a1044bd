/*
 * Shows player search results as a selectable list on a full-screen background, with a context
 * menu whose only entry opens the shared search panel in a new popup. setPlayerList turns received
 * player records into list items, and selecting an item opens a player option menu bound to it.
 * Text entered in input message boxes goes, based on messageBoxInputType, to an action on the
 * currently selected player.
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

public class BO1SearchResultScreen extends BO1Screen{
	public static final int BUTTON_SEARCH_SEARCH=1;
	private static BO1SearchResultScreen searchResultScreen;
	public static BO1SearchResultScreen getInstance(){
		if(searchResultScreen == null){
			searchResultScreen = new BO1SearchResultScreen();
		}
		return searchResultScreen;
	}
	public static void clearInstance(){
		searchResultScreen = null;
	}
	private CListView lvPlayer;
	private CContextMenu _contextMenu;
	public BO1SearchResultScreen() {
		type = 17;
		CCSprite bgS = CCSprite.sprite("background.jpg");
		float width = this.getWidth();
		float height = this.getHeight();
		bgS.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		bgS.setPosition(CGPoint.ccp(width/2, height/2));
		this.addChild(bgS);
		// The content size is scaled by hdScale only after the background has been centred using
		// the unscaled size.
		this.setContentSize(CGSize.make(this.getContentSize().width*ContextB1.hdScale, 
				this.getContentSize().height*ContextB1.hdScale));

		lvPlayer = new CListView(this, 7, 3, 3, 7);
		lvPlayer.setItemSelectedTarget(this, "onPlayerItemSelected");
		lvPlayer.setAnchorPoint(CGPoint.ccp(0,0));
		lvPlayer.setPosition(CGPoint.ccp(0,0));
		this.addChild(lvPlayer);

		_contextMenu = new CContextMenu();
		_contextMenu.addItem(BUTTON_SEARCH_SEARCH, "T\u00ecm ki\u1ebfm" );
		
		this.addChild(_contextMenu, ContextB1.Z_ORDER_CONTEXT_MENU);
		_contextMenu.setClickTarget(this, "onContextMenuClick");
		_contextMenu.onActivate();
	}

	@Override
	public void messageBoxInputExecute(String text){
		// Each branch needs a selected player, and with none the input is ignored. Types 5, 4 and
		// 14 each map to one action, and any other type does nothing.
		BO1CPlayerItem player = (BO1CPlayerItem)lvPlayer.selectedItem;
		if(messageBoxInputType == 5){
			if(player!=null){
				PlayerOption.c_transferMoney(this, player, text);
			}
		}else if(messageBoxInputType == 4){
			if(player!=null){
				// viewedPlayerId is reset to -1 before request 12 is sent with the player's id,
				// the entered text and the player's game id.
				BO1BaseBoard.viewedPlayerId = -1;
				ContextB1.c_request(this, 12, false, new Object[]{
						player.userid, text, player.gameId});
			}			
		}		
		else if( messageBoxInputType == 14){
			if(player!=null){
				PlayerOption.c_badAccountInform(this, player, text);
			}
		}
	}
	@Override
	public void onEnter(){
		super.onEnter();
		lvPlayer.onActivate();
	}
	public void setPlayerList(BO1ItemPlayer[] players, boolean isShowRank){
		Vector<CListViewItem > _playerList = new Vector<CListViewItem> ();
		// One item is made per record, in array order, and the isShowRank flag is applied to every
		// item. An empty array leaves an empty list.
		for(int i=0; i<players.length; i++){
			BO1ItemPlayer ip = players[i];
			_playerList.add(new BO1CPlayerItem(ip.user_id,
					ip.username, ip.sex, ip.state, ip.level, ip.balance, ip.avatar_id, ip.wayt,
					ip.gameId, ip.relationship, isShowRank));
		}
		// The old list is replaced, then the list view is reactivated.
		lvPlayer.setList(_playerList, this);
		lvPlayer.onActivate();
		
	}
	public void onPlayerItemSelected(Object sender){
		Vector<CListViewItem > array = lvPlayer.getListItem();
		// Every item not marked as selecting has cancelMove called before the option menu opens.
		for(CListViewItem item: array){
			if(!item.isSelecting) item.cancelMove();
		}
		BO1CPlayerItem item = (BO1CPlayerItem)lvPlayer.selectedItem;
		if(item!=null){
			COptionMenu cOptionMenuPlayer = PlayerOption.getInstance().createPlayerOptionMenu();
			// The item is attached to the menu as user data, so the menu carries the chosen
			// player.
			cOptionMenuPlayer.setUserData(item);
			PlayerOption.c_updatePlayerOptionMenu(this, cOptionMenuPlayer, item);
			cOptionMenuPlayer.openOptionMenu(ContextB1.mainCCScene);
		}
	}
	@Override
	public void onMenuButtonClicked( Object sender){
		_contextMenu.onToggleMenu(sender);		
	}
	public void onContextMenuClick(Object _sender){
		CContextMenu sender = (CContextMenu)_sender;
			
		switch(sender.selectedId){
			
		case BUTTON_SEARCH_SEARCH:{
			BO1SearchPanel searchPanel = BO1SearchPanel.getInstance();
			// A new popup is built each time, but the panel inside it is the shared instance, so
			// values typed earlier are still there.
			CPopupPanel popupPanel=new CPopupPanel();
			popupPanel.setPanel(searchPanel);			
			popupPanel.setTitle("T\u00ecm ki\u1ebfm");
			popupPanel.showPopup(ContextB1.mainCCScene);
		}
			break;
		

		}
	}
}

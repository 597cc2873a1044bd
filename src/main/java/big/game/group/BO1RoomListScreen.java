/*
 * Builds and drives a room-list screen with three tabs, a two-row grid of tables, a grid of fixed
 * bet buttons, a bottom bar with the account, up to five room buttons and a context menu. The tabs
 * share state through ContextB1.curentGroup and ContextB1.curentRoomType. onEnter re-applies the
 * layout for the stored group without sending anything, while onClickRoomGroup calls
 * processRoomGroup, which also switches the game id and requests new content. Outside code fills
 * the screen through setRoomList and setTableList, then setChoosenRoomGame moves the highlight
 * under the current room's button. User actions become ContextB1.c_request calls, and getInstance
 * keeps one instance until clearInstance drops it.
 */
package big.game.group;

import game_base.BO1BaseBoard;

import java.util.List;
import java.util.Vector;

import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.ccColor4B;

import ui.CButton;
import ui.CContextMenu;
import ui.CHorGridView;
import ui.CHorGridViewItem;
import ui.CImageControl;
import ui.COptionMenu;
import ui.CPopupPanel;
import ui.CTabButton;

public class BO1RoomListScreen extends BO1Screen {
	/**
	 * Ids for the context menu items added in the constructor; onContextMenuClick switches on
	 * these same values.
	 */
	public static final int BUTTON_PLAY_RANDOM = 2;
	public static final int BUTTON_INVITE_PLAYER = 3;
	public static final int BUTTON_GAME_RANKING = 4;
	public static final int BUTTON_GAME_HELP = 5;
	public static final int BUTTON_GAME_SETTINGS = 6;
	public static final int BUTTON_ROOM_LIST_REFRESH = 7;

	private static BO1RoomListScreen roomListScreen = null;
	/**
	 * Height in unscaled points; the color layer multiplies it by hdScale for its size, but the y
	 * positions in the constructor subtract it unscaled.
	 */
	public  static final int ROOM_HEIGHT_TOP_PANEL = 35;
	/**
	 * Twelve amounts read row by row into the 3 by 4 bet grid at index i*4+j, so row 1, column 2
	 * gives index 6, which is 5000. The array must hold at least numberW*numberH entries or the
	 * constructor loop indexes past its end.
	 */
	private static final int[] BASE_BET_LIST = {50,100,200,500,1000,2000,5000,10000,20000,50000,100000,200000};
	/**
	 * Last game id seen by onEnter. It starts at -1, so the first onEnter always differs and
	 * resets the group to 1.
	 */
	private int curentGame = -1;

	CTabButton tbFree;
	CTabButton tbSolo;
	CTabButton tbRandom;
	CCNode roomButtonPanel;

	CButton btViewBoard;

	CCSprite frontPanel;
	private CHorGridView gvTable;
	CCLabel labelNoTableReport;

	CCNode randomGroupPanel;

	CCSprite bottomPanel;
	BO1CImageSprite cisAccount;
	CCLabel labelAccountName;
	CCLabel labelBalance;
	CButton plusMoneyButton;
	private CCSprite gameRoomSelect;
	CCNode roomListPanel;

	private CContextMenu _contextMenu;

	public BO1RoomListScreen() {
		super();

		type = 2;

		CCSprite bgS = CCSprite.sprite("background.jpg");
		float width = this.getWidth();
		float height = this.getHeight();
		bgS.setAnchorPoint(CGPoint.ccp(0.5f,0.5f));
		bgS.setPosition(CGPoint.ccp(width/2,height/2));
		this.addChild(bgS);

		// Semi-transparent bar placed directly below the title panel; its width and height are
		// scaled by hdScale.
		final CCColorLayer topPanel = CCColorLayer.node(ccColor4B.ccc4(50, 9, 5, 150), ContextB1.hdScale*width, ContextB1.hdScale*ROOM_HEIGHT_TOP_PANEL);
		topPanel.setAnchorPoint(CGPoint.ccp(0,0));
		topPanel.setPosition(CGPoint.ccp(0,height-ContextB1.TITLE_PANEL_HEIGHT-ROOM_HEIGHT_TOP_PANEL));
		this.addChild(topPanel);

		// create tab buttons
		tbFree = new CTabButton("button_room_tab.png","Tự do",
				ccColor3B.ccc3(221,0,39),ccColor3B.ccc3(255,255,255));
		// The user data 1, 2 or 3 is the group number that onClickRoomGroup parses and compares
		// with ContextB1.curentGroup.
		tbFree.setUserData(1);
		tbFree.setAnimatedWhenClick(false);
		tbFree.setPosition(CGPoint.ccp(2,0));
		tbFree.setClickTarget(this, "onClickRoomGroup");
		topPanel.addChild(tbFree);

		tbSolo = new CTabButton("button_room_tab.png","Solo",
				ccColor3B.ccc3(221,0,39),ccColor3B.ccc3(255,255,255));
		tbSolo.setUserData(2);
		tbSolo.setAnimatedWhenClick(false);
		// Each tab starts where the previous one ends, x plus scaled width plus a 2 point gap.
		tbSolo.setPosition(CGPoint.ccp(tbFree.getPosition().x+tbFree.getContentSize().width*ContextB1.hdPosition+2,0));
		tbSolo.setClickTarget(this, "onClickRoomGroup");
		topPanel.addChild(tbSolo);

		tbRandom = new CTabButton("button_room_tab.png","Mức cược",
				ccColor3B.ccc3(221,0,39),ccColor3B.ccc3(255,255,255));
		tbRandom.setUserData(3);
		tbRandom.setAnimatedWhenClick(false);
		tbRandom.setPosition(CGPoint.ccp(tbSolo.getPosition().x+tbSolo.getContentSize().width*ContextB1.hdPosition+2,0));
		tbRandom.setClickTarget(this, "onClickRoomGroup");
		topPanel.addChild(tbRandom);

		roomButtonPanel = CCNode.node();
		roomButtonPanel.setContentSize(CGSize.make(topPanel.getContentSize().width/2, topPanel.getContentSize().height));
		roomButtonPanel.setAnchorPoint(CGPoint.ccp(0,0));
		// The panel starts at the horizontal middle of the top bar, so its buttons sit in the
		// right half.
		roomButtonPanel.setPosition(CGPoint.ccp(topPanel.getContentSize().width*ContextB1.hdPosition/2, 0));
		CButton btPlayRandom = new CButton("button_room_highline.png",1);
		btPlayRandom.setTouchSwallow(true);
		btPlayRandom.setClickTarget(this, "onPlayRandomBtnClick");
		btPlayRandom.setAnchorPoint(CGPoint.ccp(0,0));
		// Buttons are laid out right to left: play-random at the panel's right edge minus 2,
		// create-board to its left, view-board to the left of that, with 5 point gaps.
		btPlayRandom.setPosition(CGPoint.ccp(roomButtonPanel.getContentSize().width*ContextB1.hdPosition-btPlayRandom.getContentSize().width*ContextB1.hdPosition-2, 3));
		roomButtonPanel.addChild(btPlayRandom);

		CButton btCreateBoard = new CButton("button_create_table.png",1);
		btCreateBoard.setTitle("Tạo bàn","ArialMT",11,ccColor3B.ccc3(255, 255, 255));
		btCreateBoard.setTouchSwallow(true);
		btCreateBoard.setClickTarget(this, "onCreateBoardBtnClick");
		btCreateBoard.setAnchorPoint(CGPoint.ccp(0,0));
		btCreateBoard.setPosition(CGPoint.ccp(btPlayRandom.getPosition().x-btCreateBoard.getContentSize().width*ContextB1.hdPosition-5, 3));
		roomButtonPanel.addChild(btCreateBoard);

		btViewBoard = new CButton("button_create_table.png",1);
		btViewBoard.setTouchSwallow(true);
		btViewBoard.setTitle("Xem bàn","ArialMT",11,ccColor3B.ccc3(255, 255, 255));
		btViewBoard.setClickTarget(this, "onViewBoardBtnClick");
		btViewBoard.setAnchorPoint(CGPoint.ccp(0,0));
		// The spacing uses btCreateBoard's width; both buttons use the same image.
		btViewBoard.setPosition(CGPoint.ccp(btCreateBoard.getPosition().x-btCreateBoard.getContentSize().width*ContextB1.hdPosition-5, 3));
		// Viewing needs a selected table, so the button starts disabled until onTableItemSelected
		// enables it on a single click. updateImagesVisibilit must follow every change of
		// isEnabled to refresh the images.
		btViewBoard.isEnabled = false;
		btViewBoard.updateImagesVisibilit();
		roomButtonPanel.addChild(btViewBoard);

		topPanel.addChild(roomButtonPanel);

		frontPanel = CCSprite.sprite("room_background_front.png");
		frontPanel.setAnchorPoint(CGPoint.ccp(0,0));
		frontPanel.setPosition(CGPoint.ccp(0,height-ContextB1.TITLE_PANEL_HEIGHT-ROOM_HEIGHT_TOP_PANEL-frontPanel.getContentSize().height*ContextB1.hdPosition));
		this.addChild(frontPanel);

		// table grid with two rows
		this.gvTable = new CHorGridView(2, frontPanel, 0, 0, 0, 0);
		// Each selection in the grid calls onTableItemSelected.
		gvTable.setItemSelectedTarget(this, "onTableItemSelected");
		gvTable.setAnchorPoint(CGPoint.ccp(0,0));
		gvTable.setPosition(CGPoint.ccp(3,2));
		frontPanel.addChild(this.gvTable);

		// Made visible by setTableList when it receives an empty list.
		labelNoTableReport = CCLabel.makeLabel("Không có bàn nào trong phòng này", "Arial-BoldMT", 14);
		labelNoTableReport.setAnchorPoint(CGPoint.ccp(0.5f,0.5f));
		labelNoTableReport.setPosition(CGPoint.ccp(width/2,120));
		labelNoTableReport.setColor(ccColor3B.ccc3(255, 255, 255));
		labelNoTableReport.setVisible(false);
		frontPanel.addChild(labelNoTableReport);

		randomGroupPanel = CCNode.node();
		randomGroupPanel.setContentSize(frontPanel.getContentSize());
		randomGroupPanel.setAnchorPoint(CGPoint.ccp(0,0));
		randomGroupPanel.setPosition(CGPoint.ccp(0,0));
		// The bet grid has 4 columns and 3 rows, matching the twelve BASE_BET_LIST entries.
		int numberW = 4;
		int numberH = 3;
		float widthB = 0.0f;
		float heigtB = 0.0f;
		float offsetBH = 25.0f;
		float offsetBW = 22.0f;
		float heightG = randomGroupPanel.getContentSize().height*ContextB1.hdPosition;
		for (int i = 0; i < numberH; i++) {
			for (int j = 0; j < numberW; j++) {
				int bet = BASE_BET_LIST[i*numberW+j];
				CButton btnRandom = new CButton("button_group_random.png",1);
				// The size is read once, from the first button; all buttons share the same image,
				// so later ones reuse it.
				if (widthB == 0.0f && heigtB == 0.0f) {
					widthB = btnRandom.getContentSize().width*ContextB1.hdPosition;
					heigtB = btnRandom.getContentSize().height*ContextB1.hdPosition;
				}
				// x counts gaps and widths from the left, and y counts down from the panel's top.
				// With j = 1, x = 2*22 + widthB; with i = 0, y = heightG - heigtB - 25.
				btnRandom.setPosition(CGPoint.ccp((j+1)*offsetBW+j*widthB,heightG-(i+1)*heigtB-(i+1)*offsetBH));
				CCLabel labelBet = CCLabel.makeLabel(String.valueOf(bet), "Arial-BoldMT", 14);
				labelBet.setAnchorPoint(CGPoint.ccp(0,0.5f));
				labelBet.setPosition(CGPoint.ccp(30,heigtB/2));
				// The amount stored here is parsed back by onClickRandom and sent with the
				// request.
				btnRandom.setUserData(bet);
				btnRandom.addChild(labelBet);
				btnRandom.setClickTarget(this, "onClickRandom");
				randomGroupPanel.addChild(btnRandom);
			}
		}
		frontPanel.addChild(randomGroupPanel);

		// The bet grid stays hidden until group 3 is chosen.
		randomGroupPanel.setVisible(false);

		bottomPanel = CCSprite.sprite("bottom_panel.png");
		bottomPanel.setAnchorPoint(CGPoint.ccp(0,0));
		bottomPanel.setPosition(CGPoint.ccp(0,0));
		this.addChild(bottomPanel);

		//account panel
		CCSprite avatarPanel = CCSprite.sprite("avatar_panel.png");
		avatarPanel.setAnchorPoint(CGPoint.ccp(0,0));
		avatarPanel.setPosition(CGPoint.ccp(1,1));
		bottomPanel.addChild(avatarPanel);

		// The avatar is drawn at 49 by 49 scaled points, and tapping it calls onICPhotoClicked.
		cisAccount = new BO1CImageSprite(ContextB1.user.avatarId,"avatar_default.png");
		cisAccount.setCSize(CGSize.make(ContextB1.hdScale*49, ContextB1.hdScale*49));
		CImageControl ic_photo = new CImageControl(cisAccount);
		ic_photo.setClickTarget(this, "onICPhotoClicked");
		ic_photo.setAnchorPoint(CGPoint.ccp(0,0));
		ic_photo.setPosition(avatarPanel.getPosition());
		bottomPanel.addChild(ic_photo);

		labelAccountName = CCLabel.makeLabel("", "Arial-BoldMT", 12);
		labelAccountName.setAnchorPoint(CGPoint.ccp(0,0));
		labelAccountName.setPosition(CGPoint.ccp(58,30));
		labelAccountName.setColor(ccColor3B.ccc3(255, 255, 255));
		bottomPanel.addChild(labelAccountName);

		CCSprite xuIcon = CCSprite.sprite("xu_gold.png");
		// Uses only the right half of the image as the coin icon.
		xuIcon.setTextureRect(CGRect.make(xuIcon.getContentSize().width / 2, 0, xuIcon.getContentSize().width / 2, xuIcon.getContentSize().height));
		xuIcon.setAnchorPoint(CGPoint.ccp(0,0));
		xuIcon.setPosition(CGPoint.ccp(58,5));
		bottomPanel.addChild(xuIcon);

		labelBalance = CCLabel.makeLabel("","Arial-BoldMT", 11);
		labelBalance.setAnchorPoint(CGPoint.ccp(0,0));
		labelBalance.setPosition(CGPoint.ccp(77,5));
		labelBalance.setColor(ccColor3B.ccc3(255,255,255));
		bottomPanel.addChild(labelBalance);

		plusMoneyButton = new CButton("plus_money.png",1);
		plusMoneyButton.setTouchMargin(5, 5);
		plusMoneyButton.setAnchorPoint(CGPoint.ccp(0,0));
		// Temporary x; onActivate and updateBalanceLabel move the button once the balance text is
		// known.
		plusMoneyButton.setPosition(CGPoint.ccp(122,5));
		plusMoneyButton.setClickTarget(this, "plusMoneyClicked");
		bottomPanel.addChild(plusMoneyButton);

		// status flag 0x40 hides the balance controls
		if ((ContextB1.user.status & 0x40) > 0) {
			xuIcon.setVisible(false);
			labelBalance.setVisible(false);
			plusMoneyButton.setVisible(false);
		}

		// game room selection
		gameRoomSelect = CCSprite.sprite("game_room_select.png");
		gameRoomSelect.setAnchorPoint(CGPoint.ccp(0,0));
		gameRoomSelect.setVisible(false);
		// The highlight starts hidden at x = width, off the right edge, until setChoosenRoomGame
		// shows it and moves it under a room button.
		gameRoomSelect.setPosition(CGPoint.ccp(width,0));
		bottomPanel.addChild(gameRoomSelect);

		// Holds the room buttons that setRoomList rebuilds, so clearing this node leaves the rest
		// of the bottom bar intact.
		roomListPanel = CCNode.node();
		roomListPanel.setContentSize(bottomPanel.getContentSize());
		roomListPanel.setAnchorPoint(CGPoint.ccp(0,0));
		roomListPanel.setPosition(CGPoint.ccp(0,0));
		bottomPanel.addChild(roomListPanel);

		// setup menu
		this._contextMenu = new CContextMenu();
		// Each item id is one of the BUTTON_ constants, and clicks go to onContextMenuClick.
		this._contextMenu.addItem(BUTTON_ROOM_LIST_REFRESH,"Làm mới");
		this._contextMenu.addItem(BUTTON_PLAY_RANDOM,"Chơi ngay");
		this._contextMenu.addItem(BUTTON_INVITE_PLAYER,"Mời người chơi");
		this._contextMenu.addItem(BUTTON_GAME_RANKING,"Cao thủ");
		this._contextMenu.addItem(BUTTON_GAME_HELP,"Hướng dẫn");
		this._contextMenu.addItem(BUTTON_GAME_SETTINGS,"Cấu hình");
		this._contextMenu.onActivate();

		// Added with its own z-order so it draws above the other children of the screen.
		this.addChild(this._contextMenu, ContextB1.Z_ORDER_CONTEXT_MENU);
		this._contextMenu.setClickTarget(this, "onContextMenuClick");

		// The initial tab highlight matches group 1, which is stored just below.
		tbFree.setImageSelectTab();
		tbRandom.unSelectTab();
		tbSolo.unSelectTab();

		ContextB1.curentGroup = 1;
	}

	/**
	 * Builds the screen on the first call and returns the same object afterwards; clearInstance
	 * forces a fresh build on the next call.
	 */
	public static BO1RoomListScreen getInstance() {
		if (roomListScreen == null)
			roomListScreen = new BO1RoomListScreen();
		return roomListScreen;
	}

	public static void clearInstance() {
		roomListScreen = null;
	}
	
	@Override
	public void onActivate() {
		super.onActivate();

		// The room tutorial opens on each activation while the user's isTutotialRoom flag is
		// false.
		if (!ContextB1.user.isTutotialRoom) {
			ContextB1.showTutorial(BO1CTutorialPanel.TB_ROOM);
		}
		// Only group 3 hides the table grid and shows the bet grid; for the other groups this
		// branch only shows the grid and leaves the rest to onEnter.
		if (ContextB1.curentGroup != 3) {
			gvTable.setVisible(true);
		} else {
			gvTable.setVisible(false);
			randomGroupPanel.setVisible(true);
		}

		// The username is shortened to fit 100 points of width in the label font.
		labelAccountName.setString(CCLabel.adaptTextByWidth(ContextB1.user.username,100,"Arial-BoldMT",12));
		labelBalance.setString(Utils.getDisplayAmount(ContextB1.user.balance,'.'));
		// The plus button follows the balance text, 4 points after its end; a label at x 77 with a
		// scaled width of 40 puts it at 121, so it moves with the digit count.
		plusMoneyButton.setPosition(labelBalance.getPosition().x+labelBalance.getContentSize().width * ContextB1.hdPosition+4,5);
		cisAccount.resetPhoto(ContextB1.user.avatarId);

		// Each activation disables view-board again until a table is clicked.
		btViewBoard.isEnabled = false;
		btViewBoard.updateImagesVisibilit();
	}

	/**
	 * Repeats the balance and button placement from onActivate for when only the balance changes.
	 */
	public void updateBalanceLabel() {
		labelBalance.setString(Utils.getDisplayAmount(ContextB1.user.balance,'.'));
		plusMoneyButton.setPosition(labelBalance.getPosition().x+labelBalance.getContentSize().width * ContextB1.hdPosition+4,5);
	}

	/**
	 * Shows at most the first five rooms of roomsType1, replacing any buttons from an earlier
	 * call.
	 */
	public void setRoomList(Vector<BO1CRoomItem> roomsType1, Vector<BO1CRoomItem> roomsType2, Vector<BO1CRoomItem> roomsType3) {
		int roomShowCount = roomsType1.size();
		if (roomShowCount > 5)
			roomShowCount = 5;
		// Old buttons must go first, or the new ones would share their tags and getChildByTag in
		// setChoosenRoomGame could find stale rooms.
		roomListPanel.removeAllChildren(true);
		float width = this.getWidth();
		for (int i = 0; i < roomShowCount; i++) {
			BO1CRoomItem roomItem = roomsType1.get(i);
			CButton roomButton = new CButton("game_room_normal.png",1);
			roomButton.setClickTarget(this, "onClickRoomButton");
			roomButton.setTitle("Phòng " + roomItem.roomNumber);
			roomButton.setUserData(roomItem);
			roomButton.setAnchorPoint(CGPoint.ccp(0,0));
			// Buttons fill from the right edge leftwards: i = 0 sits at width - w and i = 1 at
			// width - 2w, where w is the scaled button width.
			roomButton.setPosition(CGPoint.ccp(width-(i+1)*roomButton.getContentSize().width*ContextB1.hdPosition,0));
			// room buttons are tagged from TAG_ROOM_BUTTON upwards
			roomListPanel.addChild(roomButton,1,ContextB1.TAG_ROOM_BUTTON+i);
		}
	}

	@Override
	public void backToPreviousScreen() {
		ContextB1.setScreen(BO1MainMenuScreen.getInstance(),2);
	}

	/**
	 * The chosen player's id goes to the open board if the current screen is one; otherwise
	 * PlayerOption sends the invitation from here.
	 */
	public void onOptionMenuInvite(Object _sender) {
		COptionMenu sender = (COptionMenu)_sender;
		if (ContextB1.currentScreen instanceof BO1BaseBoard)
			((BO1BaseBoard)ContextB1.currentScreen).sendInvitePlayer(sender.selectedId);
		else
			PlayerOption.invitePlayer(this, sender.selectedId);
	}

	/**
	 * The room id and type are stored on the user before request 3 is sent with no callback
	 * target. setChoosenRoomGame later compares buttons against user.room.
	 */
	public void gotoRoom(BO1CRoomItem roomItem) {
		ContextB1.user.room = roomItem.roomId;
		ContextB1.user.roomType = roomItem.roomType;
		ContextB1.c_request(null,3,true,new Object[] {roomItem.roomId});
	}

	@Override
	public void onEnter() {
		super.onEnter();

		setTitleU(BO1BaseBoard.getGameTitle(ContextB1.currentGame));

		// Switching to a different game drops the remembered tab back to group 1.
		if (curentGame != ContextB1.currentGame) {
			ContextB1.curentGroup = 1;
			curentGame = ContextB1.currentGame;
		}

		// The layouts mirror processRoomGroup but send no requests. Group 2 sets room type 101,
		// and every other group sets 1.
		if (ContextB1.curentGroup == 2) {
			ContextB1.curentRoomType = 101;
			tbFree.unSelectTab();
			tbRandom.unSelectTab();
			tbSolo.setImageSelectTab();
			randomGroupPanel.setVisible(false);
			gvTable.setVisible(true);
			roomListPanel.setVisible(true);
			roomButtonPanel.setVisible(true);
		} else if (ContextB1.curentGroup == 3) {
			ContextB1.curentRoomType = 1;
			tbSolo.unSelectTab();
			tbFree.unSelectTab();
			tbRandom.setImageSelectTab();
			gvTable.setVisible(false);
			randomGroupPanel.setVisible(true);
			roomListPanel.setVisible(false);
			roomButtonPanel.setVisible(false);
			labelNoTableReport.setVisible(false);
			gameRoomSelect.setVisible(false);
		} else {
			ContextB1.curentRoomType = 1;
			tbSolo.unSelectTab();
			tbFree.setImageSelectTab();
			tbRandom.unSelectTab();
			randomGroupPanel.setVisible(false);
			gvTable.setVisible(true);
			roomListPanel.setVisible(true);
			roomButtonPanel.setVisible(true);
		}

		// These four game ids get different titles on the first two tabs; every other game gets
		// the default titles.
		if (ContextB1.currentGame == 2 || ContextB1.currentGame == 21 || ContextB1.currentGame == 23 || ContextB1.currentGame == 24) {
			tbFree.setTitle("Cờ chậm");
			tbSolo.setTitle("Cờ nhanh");
		} else {
			tbFree.setTitle("Tự do");
			tbSolo.setTitle("Solo");
		}

	}

	/**
	 * Handles the context menu by its selectedId; the help, ranking and play-random entries send
	 * the same requests as their button handlers.
	 */
	public void onContextMenuClick(Object sender) {
		CContextMenu cMenu = (CContextMenu)sender;
		switch (cMenu.selectedId) {
			case BUTTON_GAME_SETTINGS:
				CPopupPanel popupPanel = new CPopupPanel();
				BO1SettingsPanel settingsPanel = BO1SettingsPanel.getInstance();
				popupPanel.setPanel(settingsPanel);
				popupPanel.setClosedBoxTarget(settingsPanel,"onPopupPanelClosed");
				popupPanel.setTitle("Cấu hình");
				popupPanel.showPopup(ContextB1.mainCCScene);
				break;
			case BUTTON_GAME_HELP:
				BO1TextScreen.getInstance().setParentB1(this);
				ContextB1.c_request(this,46,true,new Object[]{ContextB1.currentGame});
				break;
			case BUTTON_GAME_RANKING:
				BO1GameRankingScreen gameRankingScreen = BO1GameRankingScreen.getInstance();
				// The ranking screen's offset and online flag are reset before request 45 asks for
				// data from offset 0 for this game.
				gameRankingScreen.offset = 0;
				gameRankingScreen.showOnline = false;
				gameRankingScreen.setParentB1(this);
				ContextB1.c_request(this,45,true,new Object[]{0,false,ContextB1.currentGame});
				break;
			case BUTTON_PLAY_RANDOM:
				ContextB1.c_request(this,10,false,new Object[] {ContextB1.currentGame,-1});
				break;
			case BUTTON_INVITE_PLAYER:
				ContextB1.c_request(this, 55, true,null);
				break;
			case BUTTON_ROOM_LIST_REFRESH:
				ContextB1.c_request(this, 11, true, null);
				break;
		}
	}

	@Override
	public void onMenuButtonClicked(Object sender) {
		_contextMenu.onToggleMenu(sender);
	}

	public void onPlayRandomBtnClick(Object sender) {
		ContextB1.c_request(this,10,false,new Object[] {ContextB1.currentGame,-1});
	}

	public void onInvitePlayBtnClick(Object sender) {
		ContextB1.c_request(this,55,true,null);
	}

	public void onHelpBtnClick(Object sender) {
		BO1TextScreen.getInstance().setParentB1(this);
		ContextB1.c_request(this,46,true,new Object[]{ContextB1.currentGame});
	}

	/**
	 * The amount comes from the button's user data. If parsing fails, betAmount stays 0 and
	 * request 179 is still sent.
	 */
	public void onClickRandom(Object _sender) {
		CButton btnRand = (CButton) _sender;
		int betAmount = 0;
		try {
			betAmount = Integer.parseInt(btnRand.getUserData().toString());
		} catch (Exception ex) {}

		ContextB1.c_request(this,179,false,new Object[]{ContextB1.currentGame,-1,betAmount});
	}

	/**
	 * Group 2 maps game 2 to 23 and 21 to 24, then requests list 2 for the new id; any other game
	 * sends request 178 with room type 101. Group 3 maps 23 back to 2 and 24 back to 21 and sends
	 * nothing, because the bet grid needs no data. The default branch maps the same way and
	 * requests list 2.
	 */
	public void processRoomGroup(int group) {
		if (group == 2) {
			ContextB1.curentRoomType = 101;
			tbFree.unSelectTab();
			tbRandom.unSelectTab();
			tbSolo.setImageSelectTab();
			randomGroupPanel.setVisible(false);
			gvTable.setVisible(true);
			roomListPanel.setVisible(true);
			roomButtonPanel.setVisible(true);
			if (ContextB1.currentGame == 2) {
				ContextB1.currentGame = 23;
				ContextB1.c_request(this,2,true,new Object[] {ContextB1.currentGame});
			} else if (ContextB1.currentGame == 21) {
				ContextB1.currentGame = 24;
				ContextB1.c_request(this,2,true,new Object[] {ContextB1.currentGame});
			} else {
				ContextB1.c_request(this, 178, true, new Object[]{ContextB1.currentGame, 101});
			}
		} else if (group == 3) {
			ContextB1.curentRoomType = 1;
			tbSolo.unSelectTab();
			tbFree.unSelectTab();
			tbRandom.setImageSelectTab();
			gvTable.setVisible(false);
			randomGroupPanel.setVisible(true);
			roomListPanel.setVisible(false);
			roomButtonPanel.setVisible(false);
			labelNoTableReport.setVisible(false);
			gameRoomSelect.setVisible(false);
			if (ContextB1.currentGame == 23)
				ContextB1.currentGame = 2;
			else if (ContextB1.currentGame == 24)
				ContextB1.currentGame = 21;
		} else {
			ContextB1.curentRoomType = 1;
			tbSolo.unSelectTab();
			tbFree.setImageSelectTab();
			tbRandom.unSelectTab();
			randomGroupPanel.setVisible(false);
			gvTable.setVisible(true);
			roomListPanel.setVisible(true);
			roomButtonPanel.setVisible(true);
			if (ContextB1.currentGame == 23)
				ContextB1.currentGame = 2;
			else if (ContextB1.currentGame == 24)
				ContextB1.currentGame = 21;
			ContextB1.c_request(this, 2, true, new Object[]{ContextB1.currentGame});
		}
	}

	/**
	 * Clicking the tab already active does nothing. If the user data fails to parse, tabIndex
	 * stays 0, curentGroup becomes 0, and processRoomGroup takes its default, group 1 style
	 * branch.
	 */
	public void onClickRoomGroup(Object _sender) {
		CTabButton groupButton = (CTabButton)_sender;
		int tabIndex = 0;
		try {
			tabIndex = Integer.parseInt(groupButton.getUserData().toString());
		} catch (Exception ex) {}

		if (ContextB1.curentGroup == tabIndex)
			return;

		ContextB1.curentGroup = tabIndex;
		processRoomGroup(tabIndex);
	}

	public void onClickRoomButton(Object sender) {
		CButton roomButton = (CButton)sender;
		// The user data is the BO1CRoomItem attached in setRoomList.
		BO1CRoomItem roomItem = (BO1CRoomItem)roomButton.getUserData();
		if (roomItem != null) {
			gotoRoom(roomItem);
		}
	}

	public void onViewBoardBtnClick(Object sender) {
		BO1CTableItem table = (BO1CTableItem)gvTable.selectedItem;
		if (table == null)
			ContextB1.showCNotifyMessage(-1,"Vui lòng chọn bàn chơi",this);
		else {
			// viewedPlayerId is set before request 41, which carries the table owner's id and the
			// game id cast to a byte.
			BO1BaseBoard.viewedPlayerId = table.ownerid;
			ContextB1.c_request(this,41,false,new Object[] {table.ownerid,(byte)ContextB1.currentGame});
		}
	}

	public void onCreateBoardBtnClick(Object sender) {
		createBoard();
	}

	public void onTableUpdateBtnClick(Object sender) {
		ContextB1.c_request(this, 11, true, null);
	}

	/**
	 * Grid items that are not being selected have their movement cancelled. The selected item then
	 * decides the action: a double click disables view-board and joins, and a single click enables
	 * view-board.
	 */
	public void onTableItemSelected(Object sender) {
		List<CHorGridViewItem> array = gvTable.getListItem();
		for (CHorGridViewItem item : array) {
			if (!item.isSelecting) {
				item.cancelMove();
			}
		}

		BO1CTableItem item = (BO1CTableItem)gvTable.selectedItem;
		if (item.isDoubleClick) {
			btViewBoard.isEnabled = false;
			btViewBoard.updateImagesVisibilit();
			joinBoardByTable();
		} else {
			btViewBoard.isEnabled = true;
			btViewBoard.updateImagesVisibilit();
		}
	}

	public void joinBoardByTable() {
		BO1CTableItem table = (BO1CTableItem)gvTable.selectedItem;
		if (table == null)
			ContextB1.showCNotifyMessage(-1,"Vui lòng chọn bàn chơi",this);
		else {
			// A table with no password is joined at once with an empty password string. Otherwise
			// the input box opens with type 4, and messageBoxInputExecute sends the join with the
			// typed text.
			if (!table.passwordEnabled) {
				BO1BaseBoard.viewedPlayerId = -1;
				ContextB1.c_request(this,12,false,new Object[] {table.ownerid,"",(byte)ContextB1.currentGame});
			} else {
				showMessageInput(0,"Mật khẩu:",4);
			}
		}
	}

	public void createBoard() {
		// The shared setup panel is reset for a new board with no opponent (-1) before it is shown
		// in a popup on the main scene.
		BO1TableSetupPanel tableSetupPanel = BO1TableSetupPanel.getInstance();
		tableSetupPanel.setOpponentId(-1);
		tableSetupPanel.setIsCreateBoard(true);
		tableSetupPanel.setTable();
		CPopupPanel popupPanel = new CPopupPanel();
		popupPanel.setPanel(tableSetupPanel);
		popupPanel.setTitle("Cấu hình bàn");
		popupPanel.showPopup(ContextB1.mainCCScene);
	}

	public void setTableList(Vector<CHorGridViewItem> tables) {
		// The grid rebuilds its items on frontPanel; onActivate follows the list change as it does
		// in clearTableList.
		gvTable.setList(tables,frontPanel);
		gvTable.onActivate();
		if (tables.size() > 0)
			labelNoTableReport.setVisible(false);
		else
			labelNoTableReport.setVisible(true);
	}

	public void clearTableList() {
		gvTable.clearList(frontPanel);
		gvTable.onActivate();
	}

	/**
	 * Checks the five tags that setRoomList can assign, resets every title to white, and records
	 * the button whose room id equals user.room; if several match, the last one wins. The
	 * highlight goes to that button's x, where bIndex 2 gives width - 3w. It is shown only outside
	 * group 3 and either slides there over 0.2 seconds or jumps.
	 */
	public void setChoosenRoomGame(boolean isEaseMove) {
		float width = this.getWidth();
		int bIndex = -1;
		CButton choosenButton = null;
		for (int i = 0; i < 5; i++) {
			CButton roomButton = (CButton)roomListPanel.getChildByTag(ContextB1.TAG_ROOM_BUTTON+i);
			if (roomButton != null) {
				roomButton.setTitleColor(ccColor3B.ccc3(255, 255, 255));
				BO1CRoomItem roomItem = (BO1CRoomItem)roomButton.getUserData();
				if ((roomItem != null) && (roomItem.roomId == ContextB1.user.room)) {
					bIndex = i;
					choosenButton = roomButton;
				}
			}
		}
		if (bIndex != -1) {
			if (choosenButton != null)
				choosenButton.setTitleColor(ccColor3B.ccc3(255, 255, 255));
			if (ContextB1.curentGroup != 3)
				gameRoomSelect.setVisible(true);
			if (isEaseMove) {
				CCMoveTo move = CCMoveTo.action(0.2f, CGPoint.ccp(width - (bIndex + 1) * choosenButton.getContentSize().width * ContextB1.hdPosition, 0));
				gameRoomSelect.runAction(move);
			} else gameRoomSelect.setPosition(CGPoint.ccp(width - (bIndex + 1) * choosenButton.getContentSize().width * ContextB1.hdPosition, 0));
		}
	}

	public void onICPhotoClicked(Object _sender) {
		// Request 18 carries the user's own id and has no callback target.
		ContextB1.c_request(null,18,true,new Object[]{ContextB1.user.userid});
	}

	public void plusMoneyClicked(Object _sender) {
		// The shop panel is set to its first tab before request 5 opens it.
		BO1ShopPanel.getInstance().setActiveTab(0);
		ContextB1.c_request(null,5,true,null);
	}

	@Override
	public void messageBoxInputExecute(String text) {
		// Only input type 4, the password prompt opened by joinBoardByTable, is handled; it sends
		// the join request with the typed password if a table is still selected.
		if (messageBoxInputType == 4) {
			BO1CTableItem table = (BO1CTableItem)gvTable.selectedItem;
			if (table != null) {
				BO1BaseBoard.viewedPlayerId = -1;
				ContextB1.c_request(this,12,false,new Object[] {table.ownerid,text,(byte)ContextB1.currentGame});
			}
		}
	}
}

/*
 * Builds a popup form where the player sets up a table: bet amount, player count, optional
 * password and game, plus a confirm button. One shared instance is handed out by getInstance and
 * dropped by clearInstance. The caller sets the opponent or create-board mode, then calls setTable
 * to fill in defaults before showing it. On confirm, the bet is checked against the room's range
 * and one of two requests is sent. The panel then hides its parent popup.
 */
package big.game.group;

import game_base.BO1BaseBoard;

import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

import ui.CButton;
import ui.CPopupPanel;
import ui.CSpin;
import ui.CTextBox;

public class BO1TableSetupPanel extends CCNode{
	/**
	 * Shared instance, created on first getInstance call and kept until clearInstance sets it back
	 * to null.
	 */
	private static BO1TableSetupPanel tableSetupPanel = null;
	
	private CTextBox tbBet;
	private CSpin sp_max_players;
	private CTextBox tb_password;
	private CSpin spGame;
	/**
	 * -1 means no opponent; setTable uses it to pick which widgets are enabled, and request 7
	 * sends it.
	 */
	private int opponentId;
	/**
	 * Chooses request 16 (create a board) or request 7 (with opponent) when confirm succeeds.
	 */
	private boolean isCreateBoard;
	
	public BO1TableSetupPanel(){
		CCSprite bg = CCSprite.sprite("popup_tab_bg.png");
		bg.setAnchorPoint(CGPoint.ccp(0, 0));
		bg.setPosition(CGPoint.ccp(0,0));
		bg.setScaleY(1.15f);
		// The content size uses the same 1.15 stretch as the background, so the form rows below
		// measure from the stretched height.
		setContentSize(CGSize.make(bg.getContentSize().width, bg.getContentSize().height * 1.15f));
		addChild(bg);
		
		// group bet
		CCLabel lbBet = CCLabel.makeLabel("Tiền cược:", "ArialMT", 15);
		lbBet.setColor(ccColor3B.ccc3(0, 0, 0));
		lbBet.setAnchorPoint(CGPoint.ccp(0,0));
		// The first row sits 40 below the stretched top; each later row is placed 35 below the
		// previous label.
		lbBet.setPosition(CGPoint.ccp(13 , (bg.getContentSize().height * ContextB1.hdPosition * 1.15f) - 40));
		addChild(lbBet);
		
		tbBet = new CTextBox("ArialMT");
		tbBet.setTextType(2);
		// The box starts 10 past the bet label's right edge and sits 3 lower to line up with the
		// text.
		tbBet.setPosition(CGPoint.ccp((lbBet.getPosition().x + lbBet.getContentSize().width * ContextB1.hdPosition) + 10, lbBet.getPosition().y - 3));
		addChild(tbBet);
		
		// group max player
		CCLabel lb_max_player = CCLabel.makeLabel("Số lượng người chơi:", "ArialMT", 15);
		lb_max_player.setColor(ccColor3B.ccc3(0, 0, 0));
		lb_max_player.setAnchorPoint(CGPoint.ccp(0,0));
		lb_max_player.setPosition(CGPoint.ccp(13 , lbBet.getPosition().y - 35));
		addChild(lb_max_player);
		
		sp_max_players = new CSpin();
		sp_max_players.setAnchorPoint(CGPoint.ccp(0, 0));
		sp_max_players.setPosition(CGPoint.ccp(lb_max_player.getPosition().x + lb_max_player.getContentSize().width * ContextB1.hdPosition + 10, lb_max_player.getPosition().y - 3));
		addChild(sp_max_players);
		
		// group of password
		CCLabel lb_password = CCLabel.makeLabel("Mật khẩu:", "ArialMT", 15);
		lb_password.setColor(ccColor3B.ccc3(0, 0, 0));
		lb_password.setAnchorPoint(CGPoint.ccp(0,0));
		lb_password.setPosition(CGPoint.ccp(13, lb_max_player.getPosition().y - 35));
		addChild(lb_password);
		
		tb_password = new CTextBox("ArialMT");
		tb_password.setLimit(20);
		tb_password.setAnchorPoint(CGPoint.ccp(0,0));
		// Reuses the bet box's x so the input column stays aligned even though this label is
		// shorter.
		tb_password.setPosition(CGPoint.ccp(tbBet.getPosition().x , lb_password.getPosition().y - 3));
		addChild(tb_password);
		
		// group of game
		CCLabel lb_game = CCLabel.makeLabel("Trò chơi:", "ArialMT", 15);
		lb_game.setColor(ccColor3B.ccc3(0, 0, 0));
		lb_game.setAnchorPoint(CGPoint.ccp(0,0));
		lb_game.setPosition(CGPoint.ccp(13, lb_password.getPosition().y - 35));
		addChild(lb_game);
		
		spGame = new CSpin("spin2.png");
		
		// Game ids are 1-based (i + 1). Only supported games are added, so a spin index can differ
		// from its game id.
		for (int i = 0; i < ContextB1.GAME_COUNT; i++) {
			if (BO1BaseBoard.isGameSupported(i + 1)) {
				spGame.addItem(i + 1, BO1BaseBoard.getGameTitleAgg(i + 1));
			}
		}
		
		spGame.setAnchorPoint(CGPoint.ccp(0,0));
		spGame.setPosition(CGPoint.ccp(tb_password.getPosition().x, lb_game.getPosition().y - 3));
		addChild(spGame);
		
		// bt
		CButton btCreateBoard = new CButton("buttons1.png", 1);
		btCreateBoard.setClickTarget(this, "onBtCreateBoardClick");
		btCreateBoard.setAnchorPoint(CGPoint.ccp(0, 0));
		btCreateBoard.setPosition(CGPoint.ccp(15, lb_game.getPosition().y - 45));
		btCreateBoard.setTitle("Đồng ý");
		addChild(btCreateBoard);
		opponentId = -1;
		isCreateBoard = false;
	}
	
	public static BO1TableSetupPanel getInstance() {
		if(tableSetupPanel == null) {
			tableSetupPanel = new BO1TableSetupPanel();
		}
		return tableSetupPanel;
	}
	
	public static void clearInstance() {
		tableSetupPanel = null;
	}
	
	public void setTable() {
		// Room type 0 is looked up as room type 1 for the default bet.
		int roomType = ContextB1.user.roomType == 0 ? 1 : ContextB1.user.roomType;
		// min bet
		int res[] = ContextB1.getBetRange(roomType);
		int minBet = Utils.getMinBet(res[0]);
		tbBet.setText(String.valueOf(minBet));
		
		// max player
		int cGame = ContextB1.currentGame;	
		// The change callback is registered before the selections below.
		spGame.setValueChangeTarget(this, "onGameSelectChange");
		spGame.selectItem(0);
		// A current game in 1..GAME_COUNT is preselected by id; otherwise the first item stays
		// selected and cGame falls back to 1.
		if (ContextB1.currentGame >= 1 && ContextB1.currentGame <= ContextB1.GAME_COUNT) {
			spGame.selectItemById(ContextB1.currentGame);
		} else {
			cGame = 1;
		}
		
		if (cGame == -1) {
			cGame = 1;
		}
		
		int maxPlayers = BO1BaseBoard.maxPlayerCountGame(cGame);
		
		if (ContextB1.curentRoomType == 101) {
			maxPlayers = 2;
		}
		
		// Rebuilds the options as 2..maxPlayers and selects the last, largest one; for example,
		// maxPlayers 4 gives 2, 3, 4 with 4 chosen.
		sp_max_players.removeAll();
		for (int i = 2; i <= maxPlayers; i++) {
			sp_max_players.addItem(i, String.valueOf(i));
		}
		
		sp_max_players.selectItem(sp_max_players.itemCount() - 1);
		
		// With no opponent, the password is editable and the game spin is off; with an opponent,
		// it is the reverse.
		if(opponentId == -1) {
			tb_password.setTBEnable(true);
			spGame.isEnabled = false;
		} else {
			tb_password.setTBEnable(false);
			spGame.isEnabled = true;
		}
	}
	
	public void onGameSelectChange(Object sender) {
		// Uses the spin's chosen game id rather than ContextB1.currentGame, so the player list
		// follows the player's choice.
		int cGame = spGame.getCurrentValue();
		int maxPlayers = BO1BaseBoard.maxPlayerCountGame(cGame);
		// Room type 101 always limits the table to 2 players, as in setTable.
		if (ContextB1.curentRoomType == 101) {
			maxPlayers = 2;
		}
		
		sp_max_players.removeAll();
		for (int i = 2; i <= maxPlayers; i++) {
			sp_max_players.addItem(i, String.valueOf(i));
		}
		
		sp_max_players.selectItem(sp_max_players.itemCount() - 1);
	}
	
	public void setOpponentId(int _opponentId) {
		// This also clears create-board mode, so call setIsCreateBoard after this, never before.
		opponentId = _opponentId;
		isCreateBoard = false;
	}
	
	public void setIsCreateBoard(boolean _isCreateBoard) {
		isCreateBoard = _isCreateBoard;
	}
	
	public void closePanel() {
		// The cast throws ClassCastException unless this panel sits directly in a CPopupPanel.
		CPopupPanel popupPanel = (CPopupPanel) getParent();
		popupPanel.hidePopup();
	}
	
	public void onBtCreateBoardClick(Object sender) {
		// Empty or non-numeric text, or text beyond int range, leaves the bet at 0.
		int betValue = 0;
		try {
			betValue = Integer.parseInt(tbBet.getText().trim());
		} catch (Exception e) {
		}
		boolean ok = false;
		if(ContextB1.user.roomType == 0) {
			// Room type 0 accepts any bet from 0 to 1,000,000,000 inclusive.
			if(betValue >= 0 && betValue <= 1000000000) {
				ok = true;
			} else {
				ContextB1.showCNotifyMessage(-1, "Tiền cược không hợp lệ", null);
			}
		} else {
			int res[] = ContextB1.getBetRange(ContextB1.user.roomType); 
			int minBet = res[0];
			int maxBet = res[1];
			
			// Only the highest matching right applies. For a range max of 1000, a user with bits
			// 256 and 128 gets a limit of 5000.
			if((ContextB1.user.rights & 512) > 0) {
				maxBet = maxBet * 10;
			} else if((ContextB1.user.rights & 256) > 0) {
				maxBet = maxBet * 5;
			} else if((ContextB1.user.rights & 128) > 0) {
				maxBet = maxBet * 2;
			}
			
			if (betValue < minBet) {
				ContextB1.showCNotifyMessage(-1, "Vui lòng nhập tiền cược không nhỏ hơn " + minBet + "$", null);
			} else if (betValue > maxBet) {
				ContextB1.showCNotifyMessage(-1, "Vui lòng nhập tiền cược không lớn hơn " + maxBet + "$", null);
			} else {
				ok = true;
			}
		}
	
		if(ok) {
			int cGame = spGame.getCurrentValue();
			// Stored so the next setTable preselects this game.
			ContextB1.currentGame = cGame;
			
			int maxPlayer = sp_max_players.getCurrentValue();
			String password = tb_password.getText();
			
			// These shared board fields are written before the request goes out.
			BO1BaseBoard.betValue = betValue;
			BO1BaseBoard.maxPlayer = maxPlayer;

			if(isCreateBoard) {
				// The password flag is only updated in create mode.
				BO1BaseBoard.passwordEnabled = password.length() > 0;
				ContextB1.c_request(null, 16, false, new Object[] {betValue, password, maxPlayer});
			} else {
				ContextB1.c_request(null, 7, true, new Object[] {opponentId, betValue, cGame, maxPlayer});
			}
			// Only reached on a valid bet; an invalid bet shows a message and leaves the panel
			// open for correction.
			closePanel();
		}
	}
}

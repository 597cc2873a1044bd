package game_base;

import android.view.MotionEvent;

import bacay.BO1BacayScreen;

import big.game.group.BO1CPlayerInfoBox;
import big.game.group.BO1Screen;
import big.game.group.ContextB1;
import big.game.group.Utils;

import binh.BO1BinhScreen;

import chan.BO1ChanScreen;

import cotuong.BO1CChessPlayer;
import cotuong.BO1CChessScreen;

import coup.BO1CoupPlayer;

import java.util.TreeMap;
import java.util.Vector;

import lieng.BO1LiengScreen;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.ccColor3B;

import poker.BO1PokerScreen;

import tala.BO1TalaScreen;

import tlmb.BO1TLMBScreen;

import tlmn.BO1TLMNScreen;

import tlmn_demla.BO1TLMNDemlaScreen;

import ui.CContextMenu;

import xam.BO1XamScreen;

import xito.XitoScreen;

/**
 * Base of every game screen (one board per game package, each a singleton with
 * getInstance/clearInstance). Also the table of game ids 1..24: titles, support and seat counts.
 *
 * The parts every board shares: the table's players in their seats (this user's seat at the
 * bottom, the others clockwise by position), the player menu of a seat (opened when that seat's
 * info box closes), the turn timer on the seat whose turn it is with the start countdown under
 * the table, and the board's menu: invite a player, change the bet (the host), leave the table.
 */
public abstract class BO1BaseBoard extends BO1Screen implements IBaseTimerCallback {
	public static final int ZORDER_PLAYER_MENU = 20;
	public static final int TAG_RENDER_PLAYER_MENU = 5502;

	/** -1 while joining or playing; the table owner's id while watching that table. */
	public static int viewedPlayerId = -1;
	/** Table settings chosen before creating a table (request 16) or inviting (request 7). */
	public static int betValue;
	public static int maxPlayer;
	public static boolean passwordEnabled;

	// Index = game id - 1. Ids 23 and 24 are the fast variants of 2 and 21.
	private static final String[] GAME_TITLES = { "Caro", "Cờ tướng", "Cờ vua", "Tiến lên miền Nam",
			"Tiến lên miền Bắc", "Phỏm", "Ba cây", "Xì dách", "Mậu binh", "Liêng", "Chắn", "Poker", "Tấn",
			"Cờ cá ngựa", "", "", "Xì tố", "", "Tiến lên đếm lá", "Sâm", "Cờ úp", "Tàu chiến", "Cờ tướng",
			"Cờ úp" };
	private static final String[] GAME_TITLES_AGG = { "Caro", "Cờ tướng", "Cờ vua", "TLMN", "TLMB", "Phỏm",
			"3 Cây", "Xì dách", "Binh", "Liêng", "Chắn", "Poker", "Tấn", "Cá ngựa", "", "", "Xì tố", "",
			"TL đếm lá", "Sâm", "Cờ úp", "Tàu chiến", "Cờ tướng", "Cờ úp" };
	// Games with a board here: 2, 21, 23, 24 cotuong (21 and 24 with coup seats), 4 tlmn, 5 tlmb,
	// 6 tala, 7 bacay, 9 binh, 10 lieng, 11 chan, 12 poker, 17 xito, 19 tlmn_demla, 20 xam.
	private static final int SUPPORTED_GAMES = 1 << 1 | 1 << 3 | 1 << 4 | 1 << 5 | 1 << 6 | 1 << 8 | 1 << 9
			| 1 << 10 | 1 << 11 | 1 << 16 | 1 << 18 | 1 << 19 | 1 << 20 | 1 << 22 | 1 << 23;
	// Seats per table; BO1CTableItem draws tables of 2, 4, 5 or 6.
	private static final int[] MAX_PLAYERS = { 2, 2, 2, 4, 4, 4, 6, 6, 4, 6, 4, 6, 4, 4, 4, 4, 5, 4, 4, 5, 2,
			2, 2, 2 };

	public static final int MENU_INVITE = 1;
	public static final int MENU_CHANGE_BET = 2;
	public static final int MENU_LEAVE = 3;
	private static final int TAG_SEAT = 5600;
	private static final int ZORDER_SEAT = 5;
	// Seat centres by seat count, from this user's seat (bottom) clockwise.
	private static final float[][][] SEATS = { {}, {}, { { 240, 60 }, { 240, 215 } }, { { 240, 60 }, { 80, 190 }, { 400, 190 } },
			{ { 240, 60 }, { 60, 140 }, { 240, 215 }, { 420, 140 } },
			{ { 240, 60 }, { 60, 120 }, { 150, 215 }, { 330, 215 }, { 420, 120 } },
			{ { 240, 60 }, { 60, 110 }, { 60, 200 }, { 240, 215 }, { 420, 200 }, { 420, 110 } } };

	protected int hostId = -1;
	protected int currentPlayerIndex = -1;

	/** The seated players by position. */
	protected TreeMap<Integer, BO1BasePlayer> players = new TreeMap<Integer, BO1BasePlayer>();
	/** This user's position at the table, 0 while watching. */
	protected int myPosition;
	protected int tableNo;
	protected CCLabel lbTable;
	protected BO1BaseTimer startTimer;
	protected int turnSeconds;
	private int infoPlayerId = -1;
	private CContextMenu boardMenu;

	public BO1BaseBoard() {
		super();
		type = 3;

		CCSprite bg = CCSprite.sprite("background.jpg");
		bg.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		bg.setPosition(CGPoint.ccp(getWidth() / 2, getHeight() / 2));
		addChild(bg);

		lbTable = CCLabel.makeLabel("", "Arial-BoldMT", 14);
		lbTable.setColor(ccColor3B.ccc3(255, 255, 255));
		lbTable.setAnchorPoint(CGPoint.ccp(0.5f, 0.5f));
		lbTable.setPosition(CGPoint.ccp(getWidth() / 2, 150));
		addChild(lbTable);

		startTimer = new BO1BaseTimer(this, "start");
		startTimer.initView();
		startTimer.setPosition(CGPoint.ccp((getWidth() - startTimer.getView().getContentSize().width * ContextB1.hdPosition) / 2, 120));
		startTimer.stop();
		addChild(startTimer);

		boardMenu = new CContextMenu();
		boardMenu.addItem(MENU_INVITE, "Mời người chơi");
		boardMenu.addItem(MENU_CHANGE_BET, "Đổi tiền cược");
		boardMenu.addItem(MENU_LEAVE, "Rời bàn");
		boardMenu.onActivate();
		boardMenu.setClickTarget(this, "onContextMenuClick");
		addChild(boardMenu, ContextB1.Z_ORDER_CONTEXT_MENU);
	}

	/**
	 * The board of a game (its package's screen), or null for a game without one.
	 */
	public static BO1BaseBoard getBoard(int gameId) {
		switch (gameId) {
		case 2:
		case 21:
		case 23:
		case 24:
			return BO1CChessScreen.getInstance();
		case 4:
			return BO1TLMNScreen.getInstance();
		case 5:
			return BO1TLMBScreen.getInstance();
		case 6:
			return BO1TalaScreen.getInstance();
		case 7:
			return BO1BacayScreen.getInstance();
		case 9:
			return BO1BinhScreen.getInstance();
		case 10:
			return BO1LiengScreen.getInstance();
		case 11:
			return BO1ChanScreen.getInstance();
		case 12:
			return BO1PokerScreen.getInstance();
		case 17:
			return XitoScreen.getInstance();
		case 19:
			return BO1TLMNDemlaScreen.getInstance();
		case 20:
			return BO1XamScreen.getInstance();
		}
		return null;
	}

	/**
	 * A seat of this board's game: chess seats for Cờ tướng, coup seats for Cờ úp.
	 */
	public BO1BasePlayer newPlayer(int userid, String username, byte sex, byte level, int balance, int avatarId, byte position,
			boolean isHost) {
		switch (ContextB1.currentGame) {
		case 2:
		case 23:
			return new BO1CChessPlayer(userid, username, sex, level, balance, avatarId, position, isHost);
		case 21:
		case 24:
			return new BO1CoupPlayer(userid, username, sex, level, balance, avatarId, position, isHost);
		}
		return new BO1BasePlayer(userid, username, sex, level, balance, avatarId, position, isHost);
	}

	/**
	 * Shows the table: its number and bet (betValue), the players in their seats, and the turn of
	 * the seat at turnPosition (-1: none) with turnSeconds to go.
	 */
	public void setTable(int _tableNo, int ownerId, int turnPosition, int _turnSeconds, Vector<BO1BasePlayer> seated) {
		tableNo = _tableNo;
		hostId = ownerId;
		setTitleU(getGameTitle(ContextB1.currentGame));
		lbTable.setString("Bàn " + tableNo + " - Cược " + Utils.getDisplayAmount(betValue, '.') + "$");

		Timer.getInstance().stop();
		for (BO1BasePlayer p : players.values()) {
			p.clearupPlayerView();
		}
		players.clear();
		myPosition = 0;
		for (BO1BasePlayer p : seated) {
			players.put((int) p.position, p);
			if (p.isMyself()) {
				myPosition = p.position;
			}
		}
		for (BO1BasePlayer p : players.values()) {
			float[] seat = seatOf(p.position);
			p.renderPlayer(this, ZORDER_SEAT, TAG_SEAT + p.position);
			p.getAvatarBg().setPosition(CGPoint.ccp(seat[0], seat[1]));
			// The seat's menu opens above a seat in the lower half and below one in the upper half,
			// its row (about 160 wide) centred on the seat but kept on the screen.
			p.playerMenu.setPosition(CGPoint.ccp(Math.max(0, Math.min(seat[0] - 80, ContextB1.getWidth() - 160)), seat[1] + (seat[1] < 160 ? 35 : -65)));
			p.renderOwnerIcon(p.isHost);
			p.updateBalanceLabel();
			p.updateMenuItemStatus(!p.isMyself() && (ContextB1.user.rights & 0x10) > 0, !p.isMyself(), !p.isMyself() && isHost());
			p.setVisible(true);
		}
		boardMenu.setVisibled(MENU_CHANGE_BET, isHost());
		boardMenu.setVisibled(MENU_INVITE, myPosition > 0);
		boardMenu.resetPosition();

		turnSeconds = _turnSeconds;
		Timer timer = Timer.getInstance();
		if (timer.getParent() != this) {
			timer.removeFromParentAndCleanup(false);
			addChild(timer);
		}
		if (turnPosition > 0 && turnSeconds > 0) {
			for (BO1BasePlayer p : players.values()) {
				p.maxCountDownTime = turnSeconds;
			}
			currentPlayerIndex = turnPosition == myPosition ? 0 : slotOf(turnPosition);
			timer.start(turnPosition, turnSeconds);
			startTimer.start();
		} else {
			currentPlayerIndex = -1;
			startTimer.stop();
		}
	}

	private int slotOf(int position) {
		int count = SEATS[seatCount()].length;
		int from = myPosition > 0 ? myPosition : 1;
		return ((position - from) % count + count) % count;
	}

	private int seatCount() {
		return Math.max(2, Math.min(6, maxPlayer));
	}

	private float[] seatOf(int position) {
		return SEATS[seatCount()][slotOf(position)];
	}

	public boolean isHost() {
		return hostId == ContextB1.user.userid;
	}

	/** The start countdown under the table runs down with the turn. */
	public void onReadyTimerTick(float elapsed, String callbackId) {
		if (elapsed >= turnSeconds) {
			startTimer.stop();
		} else {
			startTimer.setPercentage(100 * (turnSeconds - elapsed) / turnSeconds);
		}
	}

	/**
	 * Shows the info box of a seat's player (the reply to its onClickViewInfo); when it closes,
	 * that seat's player menu opens.
	 */
	public void showPlayerInfo(int userId, int type, String text) {
		infoPlayerId = userId;
		BO1CPlayerInfoBox box = new BO1CPlayerInfoBox(type, text);
		box.setCloseBoxTarget(this, "onPlayerInfoClosed");
		box.openNotifyBox();
	}

	public void onPlayerInfoClosed(Object sender) {
		for (BO1BasePlayer p : players.values()) {
			p.playerMenu.setOpen(p.userid == infoPlayerId && !p.isMyself());
		}
	}

	/** A tap beside the seats closes the open player menu. */
	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		CGPoint p = CCDirector.sharedDirector().convertToGL(CGPoint.make(event.getX(), event.getY()));
		for (BO1BasePlayer player : players.values()) {
			if (!CGRect.containsPoint(player.getAvatarBg().getBoundingBox(), p)) {
				player.playerMenu.setOpen(false);
			}
		}
		return super.ccTouchesEnded(event);
	}

	@Override
	public void onMenuButtonClicked(Object sender) {
		boardMenu.onToggleMenu(sender);
	}

	public void onContextMenuClick(Object sender) {
		switch (((CContextMenu) sender).selectedId) {
		case MENU_INVITE:
			ContextB1.c_request(this, 55, true, null);
			break;
		case MENU_CHANGE_BET:
			new CChangeBetLayer(this).openChangeBetLayer();
			break;
		case MENU_LEAVE:
			leaveBoard();
			break;
		}
	}

	@Override
	public void backToPreviousScreen() {
		leaveBoard();
	}

	/**
	 * Back to the room list: entering the room again (request 3) takes this user off the table.
	 */
	public void leaveBoard() {
		Timer.getInstance().stop();
		startTimer.stop();
		ContextB1.c_request(this, 3, false, ContextB1.user.room);
	}

	/**
	 * The board on screen, or null.
	 */
	public static BO1BaseBoard getCurrentBoardScreen() {
		if (ContextB1.currentScreen instanceof BO1BaseBoard) {
			return (BO1BaseBoard) ContextB1.currentScreen;
		}
		return null;
	}

	public static String getGameTitle(int gameId) {
		return gameId >= 1 && gameId <= GAME_TITLES.length ? GAME_TITLES[gameId - 1] : "";
	}

	public static String getGameTitleAgg(int gameId) {
		return gameId >= 1 && gameId <= GAME_TITLES_AGG.length ? GAME_TITLES_AGG[gameId - 1] : "";
	}

	public static boolean isGameSupported(int gameId) {
		return gameId >= 1 && gameId <= ContextB1.GAME_COUNT && (SUPPORTED_GAMES & 1 << (gameId - 1)) != 0;
	}

	public static int maxPlayerCountGame(int gameId) {
		return gameId >= 1 && gameId <= MAX_PLAYERS.length ? MAX_PLAYERS[gameId - 1] : 4;
	}

	public int getHostId() {
		return hostId;
	}

	/**
	 * Index of the player whose turn it is, 0 = this user.
	 */
	public int getCurrentPlayerIndex() {
		return currentPlayerIndex;
	}

	/**
	 * This user's turn timed out (not watching). Each game plays its automatic move here.
	 */
	public void doWhenTimeOut() {
	}

	/**
	 * Invites a player to this table with its bet, game and seat count (request 7).
	 */
	public void sendInvitePlayer(int playerId) {
		ContextB1.c_request(this, 7, true, new Object[] { playerId, betValue, ContextB1.currentGame, maxPlayer });
	}
}

package game_base;

import big.game.group.BO1Screen;
import big.game.group.ContextB1;

/**
 * Base of every game screen (one board per game package, each a singleton with
 * getInstance/clearInstance). Also the table of game ids 1..24: titles, support and seat counts.
 */
public abstract class BO1BaseBoard extends BO1Screen {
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

	protected int hostId = -1;
	protected int currentPlayerIndex = -1;

	public BO1BaseBoard() {
		super();
		type = 3;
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

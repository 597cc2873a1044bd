// Stand-in for the game server's configuration: the small seed it starts with (bet levels, rooms, its own server entry, new-account values, two accounts).
package server.game;

/** What the server holds before any client has sent anything. Rooms are the lobby's seed. */
public final class Seed
{
	private Seed()
	{
	}

	public static final int FIRST_ACCOUNT_ID = 1001;
	public static final int NEW_ACCOUNT_BALANCE = 50000;
	/** 0x20: may change server. Not activated (0x04) until the phone is confirmed. */
	public static final int NEW_ACCOUNT_STATUS = 0x20;
	/** Upload photos (1), transfer money (2), chat on boards (0x10), create groups (0x4000). */
	public static final int NEW_ACCOUNT_RIGHTS = 0x1 | 0x2 | 0x10 | 0x4000;
	/**
	 * Accounts the server starts with {name, password, rights added, status added}: an administrator
	 * (delete any group 0x40000000, album admin 1 << 29) and a player with status 0x40 (the main
	 * menu's icon grid with the chat rooms and the help screen).
	 */
	public static final Object[][] ACCOUNTS = { { "quan_tri", "quantri", 0x40000000 | 1 << 29, 0 }, { "khach_moi", "khachmoi", 0, 0x40 } };
	/** The photo id that means "no photo": the client draws its default avatar. */
	public static final int DEFAULT_AVATAR_ID = 0;

	/**
	 * Bet levels {room type, least bet}, in order: a room type's bets range from its least bet up
	 * to the next entry's (ContextB1.getBetRange). The last entry only closes the range.
	 */
	public static final int[][] BET_LEVELS = { { 1, 100 }, { 2, 1000 }, { 3, 10000 }, { -1, 100000 } };

	/** This server's entry of the server list; the port is the one it listens on. */
	public static final int SERVER_ID = 1;
	public static final String SERVER_NAME = "Máy chủ 1";
	public static final String SERVER_HOST = "srv1.example";

	public static final String HOTLINE = "0987654321";
	/** Where the client fetches photos over HTTP before asking this server (BO1RunnableUrlPhoto). */
	public static final String PHOTO_URL = "http://photo.example/photo.php";
	public static final String FACEBOOK_APP_ID = "000000000000000";
	/** The newest client version (ContextB1.VERSION) and where to get it. */
	public static final int LATEST_VERSION = 50;
	public static final String DOWNLOAD_URL = "http://download.example/game/GameBaiOnline.apk";

	// The lobby's seed (LobbyService).
	/** Game ids 1..GAME_COUNT each get these rooms. */
	public static final int GAME_COUNT = 24;
	/** Rooms of a game's free group, {room number, room type}. */
	public static final int[][] FREE_ROOMS = { { 1, 1 }, { 2, 1 }, { 3, 1 }, { 4, 2 }, { 5, 3 } };
	/** Rooms of a game's solo group (the client's room type 101: two-seat tables), {room number, room type}. */
	public static final int[][] SOLO_ROOMS = { { 1, 1 }, { 2, 2 }, { 3, 3 } };
	/** Seconds of a turn on a table: the host's, to start the game, once two players sit. */
	public static final int TURN_SECONDS = 20;
	/** The server's news, newest first: {id, date, text}. */
	public static final String[][] NEWS = { { "2", "17/12", "Mở thêm phòng cược cao cho mọi trò chơi." },
			{ "1", "10/12", "Chào mừng bạn đến với phòng chơi!" } };
	/** The entertainment list's entries, newest first: {id, date, text}. */
	public static final String[][] ENTERTAINMENT = { { "3", "16/12", "Đố vui: con gì càng to càng nhỏ? Con cua, vì càng to thì con cua càng nhỏ." },
			{ "2", "12/12", "Mẹo chơi tiến lên: giữ lại heo và tứ quý đến cuối ván." },
			{ "1", "08/12", "Truyện cười: thầy hỏi sao đi học muộn, trò đáp tại biển ghi trường học, đi chậm lại." } };
	/** The main menu's event: {type, image, link, description, title}. */
	public static final String[] EVENT = { "1", "news_img.png", "http://event.example/", "Tuần lễ vàng: tạo bàn mời bạn bè cùng chơi!",
			"Tuần lễ vàng" };
	/** The group screen's menu texts, {title, text}: "Giới thiệu" (universal command 1) and "Cách tính level" (2). */
	public static final String[] GROUP_RULES = { "Giới thiệu", "Bang hội là nơi người chơi cùng nhau giao lưu.\n"
			+ "Bang chủ lập bang, duyệt thành viên, cử phó bang và quản lý quỹ bang.\n"
			+ "Thành viên viết lên tường bang, góp xu vào quỹ bang để bang lên level." };
	public static final String[] GROUP_LEVEL = { "Cách tính level", "Mỗi " + Group.XU_PER_POINT
			+ " xu thành viên góp vào quỹ bang được 1 điểm.\nMỗi " + Group.LEVEL_POINTS + " điểm của bang được 1 level; bang mới lập ở level 1." };
	/** Chat rooms, by name. */
	public static final String[] CHAT_ROOMS = { "Phòng chung", "Giao lưu", "Hỏi đáp" };
}

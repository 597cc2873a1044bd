package big.mobi.bigone.network;

import big.game.group.BO1CRoomItem;
import big.game.group.BO1CTableItem;
import big.game.group.BO1CWaitingBox;
import big.game.group.BO1ChatRoomScreen;
import big.game.group.BO1MainMenuScreen;
import big.game.group.BO1RoomListScreen;
import big.game.group.BO1Screen;
import big.game.group.ContextB1;
import big.game.group.PlayerOption;
import big.game.group.User;
import big.mobi.bigone.data.BO1RMessage;
import big.mobi.bigone.data.item.BO1ItemNews;
import big.mobi.bigone.data.item.BO1ItemPlayer;

import game_base.BO1BaseBoard;
import game_base.BO1BasePlayer;

import item.EventItem;

import java.io.IOException;
import java.util.Vector;

import ui.CHorGridViewItem;

/**
 * The lobby's replies and pushes: the main menu's news and event, rooms and tables, the boards
 * and their player menu, invites, chat rooms and a game's help.
 *
 * A room, as 2, 178, 3 and 11 end: int roomId, int roomType (the room the player is in now),
 * short count, then per table {int ownerId, int tableNo, int bet, byte playerCount, boolean
 * passwordEnabled, byte maxPlayer, byte state (0 waiting, 1 full)}.
 *
 * A table (a board), as 10, 12, 16, 41, 179 and the push 3002 carry it: byte gameId, int roomId,
 * int roomType, int tableNo, int ownerId (the host), int bet, byte maxPlayer, boolean
 * passwordEnabled, byte turnPosition (the seat whose turn runs, -1 none), short turnSeconds (left
 * of it), short count, then per seated player {int userid, UTF username, byte sex, byte level,
 * int balance, int avatarId, byte position (1..maxPlayer), boolean isHost}.
 */
public class LobbyReader
{
	public static final int TAG_ROOM_LIST = 2;
	public static final int TAG_ENTER_ROOM = 3;
	public static final int TAG_INVITE = 7;
	public static final int TAG_PLAY_NOW = 10;
	public static final int TAG_REFRESH = 11;
	public static final int TAG_JOIN = 12;
	public static final int TAG_CREATE = 16;
	public static final int TAG_WATCH = 41;
	public static final int TAG_HELP = 46;
	public static final int TAG_CHAT_ROOMS = 47;
	public static final int TAG_FREE_PLAYERS = 55;
	public static final int TAG_SOLO_ROOM_LIST = 178;
	public static final int TAG_QUICK_PLAY = 179;
	public static final int TAG_PLAYER_INFO = 214;
	public static final int TAG_CHAT_ON_OFF = 215;

	public static final int PUSH_NEWS = 3000;
	public static final int PUSH_EVENT = 3001;
	public static final int PUSH_TABLE = 3002;
	public static final int PUSH_LEFT_TABLE = 3003;
	public static final int PUSH_INVITE = 3004;
	public static final int PUSH_CHAT_LINE = 3005;

	/** The board of the table this user is at (seated or watching), or null. */
	private BO1BaseBoard board;

	public LobbyReader()
	{
		BO1MessageReader.on(PUSH_NEWS, this::onNews);
		BO1MessageReader.on(PUSH_EVENT, this::onEvent);
		BO1MessageReader.on(TAG_ROOM_LIST, this::onRoomList);
		BO1MessageReader.on(TAG_SOLO_ROOM_LIST, this::onRoomList);
		BO1MessageReader.on(TAG_ENTER_ROOM, this::onRoom);
		BO1MessageReader.on(TAG_REFRESH, this::onRoom);
		BO1MessageReader.on(TAG_CREATE, this::onBoard);
		BO1MessageReader.on(TAG_JOIN, this::onBoard);
		BO1MessageReader.on(TAG_WATCH, this::onBoard);
		BO1MessageReader.on(TAG_PLAY_NOW, this::onBoard);
		BO1MessageReader.on(TAG_QUICK_PLAY, this::onBoard);
		BO1MessageReader.on(PUSH_TABLE, this::onBoard);
		BO1MessageReader.on(PUSH_LEFT_TABLE, this::onLeftTable);
		BO1MessageReader.on(TAG_FREE_PLAYERS, this::onFreePlayers);
		BO1MessageReader.on(TAG_INVITE, this::onInvite);
		BO1MessageReader.on(PUSH_INVITE, this::onInvitation);
		BO1MessageReader.on(TAG_PLAYER_INFO, this::onPlayerInfo);
		BO1MessageReader.on(TAG_CHAT_ON_OFF, this::onTextNotice);
		BO1MessageReader.on(TAG_HELP, this::onHelp);
		BO1MessageReader.on(TAG_CHAT_ROOMS, this::onChatRooms);
		BO1MessageReader.on(PUSH_CHAT_LINE, this::onChatLine);
	}

	/**
	 * News, at login (push 3000): short count, then {short news_id, UTF news_date, UTF news_data},
	 * newest first. Those newer than the stored news (ContextB1.lastNewsId) are stored and
	 * counted on the news button.
	 */
	public void onNews(int length, short tag, byte status, int m_sequence, int s_sequence, byte[] data) throws IOException
	{
		BO1RMessage rMessage = new BO1RMessage(data);
		Vector<BO1ItemNews> fresh = new Vector<BO1ItemNews>();
		for (int i = rMessage.readShort(); i > 0; i--)
		{
			BO1ItemNews news = new BO1ItemNews();
			news.news_id = rMessage.readShort();
			news.news_date = rMessage.readUTF();
			news.news_data = rMessage.readUTF();
			if (news.news_id > ContextB1.lastNewsId)
				fresh.add(news);
		}
		ContextB1.hot_event_count = (short) fresh.size();
		ContextB1.saveNews(fresh.toArray(new BO1ItemNews[0]));
		if (!fresh.isEmpty())
			ContextB1.lastNewsId = fresh.get(0).news_id;
	}

	/** The main menu's event, at login (push 3001): int eventType, UTF eventImage, UTF eventLink, UTF eventDescription, UTF eventTitle. */
	public void onEvent(int length, short tag, byte status, int m_sequence, int s_sequence, byte[] data) throws IOException
	{
		BO1RMessage rMessage = new BO1RMessage(data);
		BO1MainMenuScreen menu = BO1MainMenuScreen.getInstance();
		menu.setEventItem(new EventItem(rMessage.readInt(), rMessage.readUTF(), rMessage.readUTF(), rMessage.readUTF(), rMessage.readUTF()));
		menu.showEventGame();
	}

	/**
	 * Room list of a game (2, {gameId}; 178, {gameId, 101} for the solo group): three lists, of the
	 * rooms of room type 1, 2 and 3, each short count + {int roomId, int roomNumber, int
	 * roomType}; then the room the player is put in, as a room (class comment).
	 */
	public void onRoomList(int length, short tag, byte status, int m_sequence, int s_sequence, byte[] data) throws IOException
	{
		BO1RMessage rMessage = new BO1RMessage(data);
		Vector<Vector<BO1CRoomItem>> lists = new Vector<Vector<BO1CRoomItem>>();
		for (int type = 0; type < 3; type++)
		{
			Vector<BO1CRoomItem> rooms = new Vector<BO1CRoomItem>();
			for (int i = rMessage.readShort(); i > 0; i--)
				rooms.add(new BO1CRoomItem(rMessage.readInt(), rMessage.readInt(), rMessage.readInt()));
			lists.add(rooms);
		}
		board = null;
		BO1RoomListScreen screen = BO1RoomListScreen.getInstance();
		screen.setRoomList(lists.get(0), lists.get(1), lists.get(2));
		readRoom(rMessage, screen);
		screen.setChoosenRoomGame(false);
		if (ContextB1.currentScreen != screen)
			ContextB1.setScreen(screen, 1);
	}

	/**
	 * Enter a room (3, {roomId}; also how a board goes back to the room list), refresh (11): a room
	 * (class comment).
	 */
	public void onRoom(int length, short tag, byte status, int m_sequence, int s_sequence, byte[] data) throws IOException
	{
		BO1RoomListScreen screen = BO1RoomListScreen.getInstance();
		board = null;
		readRoom(new BO1RMessage(data), screen);
		if (tag == TAG_ENTER_ROOM)
			screen.setChoosenRoomGame(true);
		if (ContextB1.currentScreen instanceof BO1BaseBoard)
			ContextB1.setScreen(screen, 2);
	}

	private static void readRoom(BO1RMessage rMessage, BO1RoomListScreen screen) throws IOException
	{
		ContextB1.user.room = rMessage.readInt();
		ContextB1.user.roomType = rMessage.readInt();
		Vector<CHorGridViewItem> tables = new Vector<CHorGridViewItem>();
		for (int i = rMessage.readShort(); i > 0; i--)
			tables.add(new BO1CTableItem(rMessage.readInt(), rMessage.readInt(), rMessage.readInt(), rMessage.readByte(), rMessage.readBoolean(),
					rMessage.readByte(), rMessage.readByte()));
		screen.setTableList(tables);
	}

	/**
	 * Create (16), join (12), watch (41), play now (10), quick play (179): the table (class comment),
	 * shown on its game's board. The push 3002 (the table changed) updates the board of the table
	 * this user is at.
	 */
	public void onBoard(int length, short tag, byte status, int m_sequence, int s_sequence, byte[] data) throws IOException
	{
		if (tag == PUSH_TABLE && board == null)
			return;
		showBoard(new BO1RMessage(data));
	}

	private void showBoard(BO1RMessage rMessage) throws IOException
	{
		User user = ContextB1.user;
		int gameId = rMessage.readByte();
		ContextB1.currentGame = gameId;
		user.room = rMessage.readInt();
		user.roomType = rMessage.readInt();
		int tableNo = rMessage.readInt();
		int ownerId = rMessage.readInt();
		BO1BaseBoard.betValue = rMessage.readInt();
		BO1BaseBoard.maxPlayer = rMessage.readByte();
		BO1BaseBoard.passwordEnabled = rMessage.readBoolean();
		int turnPosition = rMessage.readByte();
		int turnSeconds = rMessage.readShort();
		BO1BaseBoard next = BO1BaseBoard.getBoard(gameId);
		if (next == null)
		{
			// No board for this game here: back off the table.
			board = null;
			ContextB1.c_request(ContextB1.currentScreen, TAG_ENTER_ROOM, false, user.room);
			ContextB1.showCNotifyMessage(-1, "Trò chơi này đang phát triển. Bạn vui lòng quay lại sau!", null);
			return;
		}
		Vector<BO1BasePlayer> players = new Vector<BO1BasePlayer>();
		for (int i = rMessage.readShort(); i > 0; i--)
			players.add(next.newPlayer(rMessage.readInt(), rMessage.readUTF(), rMessage.readByte(), rMessage.readByte(), rMessage.readInt(),
					rMessage.readInt(), rMessage.readByte(), rMessage.readBoolean()));
		board = next;
		next.setTable(tableNo, ownerId, turnPosition, turnSeconds, players);
		if (ContextB1.currentScreen != next)
			ContextB1.setScreen(next, 1);
	}

	/** This user is off the table (push 3003: kicked, or the table closed while watching): UTF text; back to the room list with it. */
	public void onLeftTable(int length, short tag, byte status, int m_sequence, int s_sequence, byte[] data) throws IOException
	{
		String text = new BO1RMessage(data).readUTF();
		board = null;
		if (ContextB1.currentScreen instanceof BO1BaseBoard)
			((BO1BaseBoard) ContextB1.currentScreen).leaveBoard();
		ContextB1.showCNotifyMessage(-1, text, null);
	}

	/** Free players to invite (55): short count, then {int user_id, UTF username, int balance}. */
	public void onFreePlayers(int length, short tag, byte status, int m_sequence, int s_sequence, byte[] data) throws IOException
	{
		BO1RMessage rMessage = new BO1RMessage(data);
		BO1ItemPlayer[] players = new BO1ItemPlayer[rMessage.readShort()];
		for (int i = 0; i < players.length; i++)
		{
			players[i] = new BO1ItemPlayer();
			players[i].user_id = rMessage.readInt();
			players[i].username = rMessage.readUTF();
			players[i].balance = rMessage.readInt();
		}
		if (players.length == 0)
			ContextB1.showCNotifyMessage(-1, "Hiện không có người chơi nào để mời.", null);
		else
			PlayerOption.getInstance().showFreePlayersToInvite(owner(), players);
	}

	/**
	 * Invite (7, {opponentId, bet, gameId, maxPlayer}): UTF text (shown), then the inviter's table
	 * (a new one when he was at none), shown on its board.
	 */
	public void onInvite(int length, short tag, byte status, int m_sequence, int s_sequence, byte[] data) throws IOException
	{
		BO1RMessage rMessage = new BO1RMessage(data);
		String text = rMessage.readUTF();
		showBoard(rMessage);
		ContextB1.showCNotifyMessage(-1, text, null);
	}

	/** An invitation from another player (push 3004): int inviterId, UTF inviter, int bet, int gameId; accepting it joins his table (12). */
	public void onInvitation(int length, short tag, byte status, int m_sequence, int s_sequence, byte[] data) throws IOException
	{
		BO1RMessage rMessage = new BO1RMessage(data);
		PlayerOption.getInvite(ContextB1.currentScreen, rMessage.readInt(), rMessage.readUTF(), rMessage.readInt(), rMessage.readInt());
	}

	/** A seat's player info (214, BO1GameCmd.sendGetGamePlayerInfo): int userId, byte type, UTF text; shown in the board's info box. */
	public void onPlayerInfo(int length, short tag, byte status, int m_sequence, int s_sequence, byte[] data) throws IOException
	{
		BO1RMessage rMessage = new BO1RMessage(data);
		int userId = rMessage.readInt();
		int type = rMessage.readByte();
		String text = rMessage.readUTF();
		if (board != null)
			board.showPlayerInfo(userId, type, text);
	}

	/** Board chat on/off (215, BO1GameCmd.sendOnOffChatOnBoardReq): UTF text, shown. */
	public void onTextNotice(int length, short tag, byte status, int m_sequence, int s_sequence, byte[] data) throws IOException
	{
		ContextB1.showCNotifyMessage(-1, new BO1RMessage(data).readUTF(), null);
	}

	/** Game rules (46, {gameId}): short count, then {UTF title, UTF text} per tab; shown on BO1TextScreen. */
	public void onHelp(int length, short tag, byte status, int m_sequence, int s_sequence, byte[] data) throws IOException
	{
		ContextB1.setScreen(BO1MessageReader.readTextScreen(data), 1);
	}

	/**
	 * Chat rooms (47): {-1, offset} lists the rooms: byte 0, short count, then {int roomChatId, UTF
	 * name, int size}; {roomChatId, offset} enters one: byte 1, int roomChatId, UTF name, short
	 * count, then its last lines as in 3005; {roomChatId, -2, text} says text there: byte 2 (the
	 * line comes back as 3005).
	 */
	public void onChatRooms(int length, short tag, byte status, int m_sequence, int s_sequence, byte[] data) throws IOException
	{
		BO1RMessage rMessage = new BO1RMessage(data);
		BO1ChatRoomScreen screen = BO1ChatRoomScreen.getInstance();
		int kind = rMessage.readByte();
		if (kind == 0)
		{
			int count = rMessage.readShort();
			int[] ids = new int[count];
			String[] names = new String[count];
			int[] sizes = new int[count];
			for (int i = 0; i < count; i++)
			{
				ids[i] = rMessage.readInt();
				names[i] = rMessage.readUTF();
				sizes[i] = rMessage.readInt();
			}
			screen.setRoomList(ids, names, sizes);
			if (ContextB1.currentScreen != screen)
			{
				screen.setParentB1(owner());
				ContextB1.setScreen(screen, 1);
			}
		} else if (kind == 1)
		{
			ContextB1.chatRoomId = rMessage.readInt();
			ContextB1.chatRoomName = rMessage.readUTF();
			screen.clearLines();
			for (int i = rMessage.readShort(); i > 0; i--)
				readLine(rMessage, screen);
		}
	}

	/** A line said in the chat room this user is in (push 3005): int roomChatId, int user_id, UTF username, byte state, UTF content, UTF time. */
	public void onChatLine(int length, short tag, byte status, int m_sequence, int s_sequence, byte[] data) throws IOException
	{
		BO1RMessage rMessage = new BO1RMessage(data);
		if (rMessage.readInt() == ContextB1.chatRoomId)
			readLine(rMessage, BO1ChatRoomScreen.getInstance());
	}

	private static void readLine(BO1RMessage rMessage, BO1ChatRoomScreen screen) throws IOException
	{
		screen.addLine(rMessage.readInt(), rMessage.readUTF(), rMessage.readByte(), rMessage.readUTF(), rMessage.readUTF());
	}

	/** The screen that sent the request being answered, else the current one. */
	private static BO1Screen owner()
	{
		BO1Screen screen = BO1CWaitingBox.getInstance().getOwner();
		return screen != null ? screen : ContextB1.currentScreen;
	}
}

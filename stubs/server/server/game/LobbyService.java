// Stand-in for the game server's lobby: rooms, tables, seats and bets per game, invites, chat rooms, game help and the lobby's login pushes.
package server.game;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import server.GameServer;

/**
 * Request and reply bodies are those documented at the client's handlers
 * (big.mobi.bigone.network.LobbyReader). The rooms come from the seed; a table exists because a
 * client created it (16, or 7 from outside a table) and lives while a player sits at it; a seat
 * is taken by the client that joined. Each connection is in at most one room and at one table,
 * seated or watching.
 */
public class LobbyService implements Service
{
	static final int TAG_ROOM_LIST = 2;
	static final int TAG_ENTER_ROOM = 3;
	static final int TAG_INVITE = 7;
	static final int TAG_PLAY_NOW = 10;
	static final int TAG_REFRESH = 11;
	static final int TAG_JOIN = 12;
	static final int TAG_CREATE = 16;
	static final int TAG_WATCH = 41;
	static final int TAG_HELP = 46;
	static final int TAG_CHAT_ROOMS = 47;
	static final int TAG_FREE_PLAYERS = 55;
	static final int TAG_SOLO_ROOM_LIST = 178;
	static final int TAG_QUICK_PLAY = 179;
	static final int TAG_PLAYER_INFO = 214;
	static final int TAG_CHAT_ON_OFF = 215;
	static final int TAG_KICK = 216;
	static final int TAG_CHANGE_BET = 217;

	static final int PUSH_NEWS = 3000;
	static final int PUSH_EVENT = 3001;
	static final int PUSH_TABLE = 3002;
	static final int PUSH_LEFT_TABLE = 3003;
	static final int PUSH_INVITE = 3004;
	static final int PUSH_CHAT_LINE = 3005;

	/** User.status bit: the player refuses invitations. */
	static final int STATUS_REFUSE_INVITE = 0x10;
	/** The last lines a chat room keeps. */
	static final int CHAT_LINES_KEPT = 20;
	static final int CHAT_SAY = -2;

	static class Room
	{
		final int id, gameId, number, type;
		final boolean solo;
		final List<Table> tables = new ArrayList<Table>();

		Room(int gameId, boolean solo, int number, int type)
		{
			this.id = gameId * 100 + (solo ? 50 : 0) + number;
			this.gameId = gameId;
			this.solo = solo;
			this.number = number;
			this.type = type;
		}
	}

	static class Table
	{
		final Room room;
		final int number;
		Session owner;
		int bet, maxPlayer;
		String password;
		/** Seated players by position 1..maxPlayer. */
		final Map<Integer, Session> seats = new TreeMap<Integer, Session>();
		final List<Session> viewers = new ArrayList<Session>();
		/** Players invited here, who join without the password. */
		final Set<Integer> invited = new HashSet<Integer>();
		/** When the seats last changed (the turn starts anew). */
		long changed;

		Table(Room room, int number)
		{
			this.room = room;
			this.number = number;
		}

		boolean isFull()
		{
			return seats.size() >= maxPlayer;
		}

		Integer positionOf(Session s)
		{
			for (Map.Entry<Integer, Session> e : seats.entrySet())
				if (e.getValue() == s)
					return e.getKey();
			return null;
		}

		List<Session> everyone()
		{
			List<Session> all = new ArrayList<Session>(seats.values());
			all.addAll(viewers);
			return all;
		}
	}

	/** Where a connection is in the lobby. */
	static class Place
	{
		Room room;
		Table table;
	}

	static class ChatRoom
	{
		final int id;
		final String name;
		final List<Body> lines = new ArrayList<Body>();
		final Set<Session> members = new HashSet<Session>();

		ChatRoom(int id, String name)
		{
			this.id = id;
			this.name = name;
		}
	}

	private GameServer server;
	private final Map<Integer, Room> rooms = new LinkedHashMap<Integer, Room>();
	private final Map<Session, Place> places = new HashMap<Session, Place>();
	private final List<ChatRoom> chatRooms = new ArrayList<ChatRoom>();
	/** Per connection, the players whose board chat it turned off. */
	private final Map<Session, Set<Integer>> chatOff = new HashMap<Session, Set<Integer>>();

	@Override
	public void register(GameServer server)
	{
		this.server = server;
		for (int game = 1; game <= Seed.GAME_COUNT; game++)
		{
			for (int[] r : Seed.FREE_ROOMS)
				addRoom(new Room(game, false, r[0], r[1]));
			for (int[] r : Seed.SOLO_ROOMS)
				addRoom(new Room(game, true, r[0], r[1]));
		}
		for (int i = 0; i < Seed.CHAT_ROOMS.length; i++)
			chatRooms.add(new ChatRoom(i + 1, Seed.CHAT_ROOMS[i]));
		server.on(TAG_ROOM_LIST, this::roomList);
		server.on(TAG_SOLO_ROOM_LIST, this::soloRoomList);
		server.on(TAG_ENTER_ROOM, this::enterRoom);
		server.on(TAG_REFRESH, this::refresh);
		server.on(TAG_CREATE, this::create);
		server.on(TAG_JOIN, this::join);
		server.on(TAG_WATCH, this::watch);
		server.on(TAG_PLAY_NOW, this::playNow);
		server.on(TAG_QUICK_PLAY, this::quickPlay);
		server.on(TAG_FREE_PLAYERS, this::freePlayers);
		server.on(TAG_INVITE, this::invite);
		server.on(TAG_HELP, this::help);
		server.on(TAG_CHAT_ROOMS, this::chatRooms);
		server.on(TAG_PLAYER_INFO, this::playerInfo);
		server.on(TAG_CHAT_ON_OFF, this::chatOnOff);
		server.on(TAG_KICK, this::kick);
		server.on(TAG_CHANGE_BET, this::changeBet);
	}

	private void addRoom(Room room)
	{
		rooms.put(room.id, room);
	}

	/** News (all the server has, newest first), then the event. */
	@Override
	public void onLogin(Session s)
	{
		Body news = new Body().writeShort(Seed.NEWS.length);
		for (String[] n : Seed.NEWS)
			news.writeShort(Integer.parseInt(n[0])).writeUTF(n[1]).writeUTF(n[2]);
		s.push(PUSH_NEWS, news);
		String[] e = Seed.EVENT;
		s.push(PUSH_EVENT, new Body().writeInt(Integer.parseInt(e[0])).writeUTF(e[1]).writeUTF(e[2]).writeUTF(e[3]).writeUTF(e[4]));
	}

	@Override
	public void onClose(Session s)
	{
		leaveTable(s);
		places.remove(s);
		chatOff.remove(s);
		for (ChatRoom c : chatRooms)
			c.members.remove(s);
	}

	// What the other areas may ask of the lobby (under the server's lock, as their handlers run).

	/**
	 * Where a player is, as player lists show it (BO1ItemPlayer.state): 0 offline, 1 free, 2 at a
	 * table with a free seat (join), 3 at a full table (watch); bit 0x80: that table has a password.
	 */
	public int playerState(int accountId)
	{
		Session s = server.sessionOf(accountId);
		if (s == null)
			return 0;
		Table t = tableOf(accountId);
		if (t == null)
			return 1;
		return (t.isFull() ? 3 : 2) | (t.password.length() > 0 ? 0x80 : 0);
	}

	/** The game of the table a player sits at, or 0. */
	public int playerGame(int accountId)
	{
		Table t = tableOf(accountId);
		return t == null ? 0 : t.room.gameId;
	}

	// Rooms and tables.

	private Place place(Session s)
	{
		Place p = places.get(s);
		if (p == null)
		{
			p = new Place();
			places.put(s, p);
		}
		return p;
	}

	private List<Room> roomsOf(int gameId, boolean solo)
	{
		List<Room> list = new ArrayList<Room>();
		for (Room r : rooms.values())
			if (r.gameId == gameId && r.solo == solo)
				list.add(r);
		return list;
	}

	/** {gameId} (2): the game's free group. */
	private void roomList(Request r) throws IOException
	{
		enterGame(r, r.readInt(), false);
	}

	/** {gameId, 101} (178): the game's solo group. */
	private void soloRoomList(Request r) throws IOException
	{
		int gameId = r.readInt();
		r.readInt();
		enterGame(r, gameId, true);
	}

	/** Leaves any table and enters the group's first room of room type 1 (the first room shown). */
	private void enterGame(Request r, int gameId, boolean solo)
	{
		List<Room> list = roomsOf(gameId, solo);
		Room first = null;
		for (Room room : list)
			if (first == null && room.type == 1)
				first = room;
		if (first == null)
		{
			r.fail("Trò chơi này chưa có phòng chơi.");
			return;
		}
		leaveTable(r.session);
		place(r.session).room = first;
		Body b = new Body();
		for (int type = 1; type <= 3; type++)
		{
			List<Room> ofType = new ArrayList<Room>();
			for (Room room : list)
				if (room.type == type)
					ofType.add(room);
			b.writeShort(ofType.size());
			for (Room room : ofType)
				b.writeInt(room.id).writeInt(room.number).writeInt(room.type);
		}
		r.reply(writeRoom(b, first));
	}

	/** {roomId} (3): also how a player leaves the table for the room list. */
	private void enterRoom(Request r) throws IOException
	{
		Room room = rooms.get(r.readInt());
		if (room == null)
		{
			r.fail("Phòng chơi không tồn tại.");
			return;
		}
		leaveTable(r.session);
		place(r.session).room = room;
		r.reply(writeRoom(new Body(), room));
	}

	/** No data (11): the tables of the room the player is in. */
	private void refresh(Request r)
	{
		Room room = place(r.session).room;
		if (room == null)
			r.fail("Bạn chưa vào phòng chơi nào.");
		else
			r.reply(writeRoom(new Body(), room));
	}

	private Body writeRoom(Body b, Room room)
	{
		b.writeInt(room.id).writeInt(room.type).writeShort(room.tables.size());
		for (Table t : room.tables)
			b.writeInt(t.owner.account.id).writeInt(t.number).writeInt(t.bet).writeByte(t.seats.size()).writeBoolean(t.password.length() > 0)
					.writeByte(t.maxPlayer).writeByte(t.isFull() ? 1 : 0);
		return b;
	}

	/** The board of a table, as the client reads it. */
	private Body writeTable(Table t)
	{
		Room room = t.room;
		Body b = new Body().writeByte(room.gameId).writeInt(room.id).writeInt(room.type).writeInt(t.number).writeInt(t.owner.account.id).writeInt(t.bet)
				.writeByte(t.maxPlayer).writeBoolean(t.password.length() > 0);
		int left = Seed.TURN_SECONDS - (int) ((System.currentTimeMillis() - t.changed) / 1000);
		if (t.seats.size() >= 2 && left > 0)
			b.writeByte(t.positionOf(t.owner)).writeShort(left);
		else
			b.writeByte(-1).writeShort(0);
		b.writeShort(t.seats.size());
		for (Map.Entry<Integer, Session> e : t.seats.entrySet())
		{
			Account a = e.getValue().account;
			// The stand-in keeps no sex or level: both go as 0.
			b.writeInt(a.id).writeUTF(a.name).writeByte(0).writeByte(0).writeInt(a.balance).writeInt(a.avatarId).writeByte(e.getKey())
					.writeBoolean(e.getValue() == t.owner);
		}
		return b;
	}

	private void pushTable(Table t)
	{
		for (Session s : t.everyone())
			s.push(PUSH_TABLE, writeTable(t));
	}

	/** Takes s off its table; a table left without players is closed, and its viewers told. */
	private void leaveTable(Session s)
	{
		Place p = places.get(s);
		if (p == null || p.table == null)
			return;
		Table t = p.table;
		p.table = null;
		t.viewers.remove(s);
		Integer position = t.positionOf(s);
		if (position == null)
			return;
		t.seats.remove(position);
		t.changed = System.currentTimeMillis();
		if (t.seats.isEmpty())
		{
			t.room.tables.remove(t);
			for (Session v : t.viewers)
			{
				places.get(v).table = null;
				v.push(PUSH_LEFT_TABLE, new Body().writeUTF("Bàn chơi đã giải tán."));
			}
			return;
		}
		if (t.owner == s)
			t.owner = t.seats.values().iterator().next();
		pushTable(t);
	}

	/** The table where that player sits, or null. */
	private Table tableOf(int accountId)
	{
		Session s = server.sessionOf(accountId);
		Place p = s == null ? null : places.get(s);
		return p == null || p.table == null || p.table.positionOf(s) == null ? null : p.table;
	}

	/** Seats s at t (the lowest free position), tells the others, and answers with the board. */
	private void sit(Request r, Table t)
	{
		Session s = r.session;
		if (place(s).table != t)
		{
			leaveTable(s);
			int position = 1;
			while (t.seats.containsKey(position))
				position++;
			t.seats.put(position, s);
			t.invited.remove(s.account.id);
			t.changed = System.currentTimeMillis();
			place(s).table = t;
			place(s).room = t.room;
			for (Session other : t.everyone())
				if (other != s)
					other.push(PUSH_TABLE, writeTable(t));
		}
		r.reply(writeTable(t));
	}

	/** Why s may not sit at t, or null. */
	private static String whyNot(Session s, Table t, String password)
	{
		if (t.positionOf(s) != null)
			return null;
		if (t.isFull())
			return "Bàn chơi đã đủ người.";
		if (t.password.length() > 0 && !t.password.equals(password) && !t.invited.contains(s.account.id))
			return "Mật khẩu không đúng.";
		if (s.account.balance < t.bet)
			return "Bạn không đủ tiền để vào bàn cược " + amount(t.bet) + "$.";
		return null;
	}

	/** {least, highest} bet the account may set in a room of that type (ContextB1.getBetRange with the rights), or null. */
	private static int[] betRange(Account a, int roomType)
	{
		int[][] levels = Seed.BET_LEVELS;
		for (int i = 0; i + 1 < levels.length; i++)
			if (levels[i][0] == roomType)
			{
				int max = levels[i + 1][1];
				if ((a.rights & 0x200) != 0)
					max *= 10;
				else if ((a.rights & 0x100) != 0)
					max *= 5;
				else if ((a.rights & 0x80) != 0)
					max *= 2;
				return new int[] { levels[i][1], max };
			}
		return null;
	}

	/** The room type of a bet: the last bet level whose least bet it reaches (the first level when none). */
	private static int roomTypeOf(int bet)
	{
		int[][] levels = Seed.BET_LEVELS;
		int type = levels[0][0];
		for (int i = 0; i + 1 < levels.length; i++)
			if (bet >= levels[i][1])
				type = levels[i][0];
		return type;
	}

	/** Why bet is no bet for a table of that room, or null. */
	private static String badBet(Account a, Room room, int bet)
	{
		int[] range = betRange(a, room.type);
		if (range == null)
			return "Phòng chơi này không có mức cược.";
		if (bet < range[0])
			return "Vui lòng nhập tiền cược không nhỏ hơn " + range[0] + "$";
		if (bet > range[1])
			return "Vui lòng nhập tiền cược không lớn hơn " + range[1] + "$";
		if (bet > a.balance)
			return "Bạn không đủ tiền để đặt cược " + amount(bet) + "$.";
		return null;
	}

	private static boolean hasTable(Room room, int number)
	{
		for (Table t : room.tables)
			if (t.number == number)
				return true;
		return false;
	}

	/** A new table in room, s its owner in seat 1. */
	private Table newTable(Session s, Room room, int bet, int maxPlayer, String password)
	{
		int number = 1;
		while (hasTable(room, number))
			number++;
		leaveTable(s);
		Table t = new Table(room, number);
		t.owner = s;
		t.bet = bet;
		t.maxPlayer = maxPlayer;
		t.password = password;
		t.seats.put(1, s);
		t.changed = System.currentTimeMillis();
		room.tables.add(t);
		place(s).table = t;
		place(s).room = room;
		return t;
	}

	/** {bet, password, maxPlayer} (16): a table in the player's room. */
	private void create(Request r) throws IOException
	{
		int bet = r.readInt();
		String password = r.readUTF();
		int maxPlayer = r.readInt();
		Room room = place(r.session).room;
		String why = room == null ? "Bạn chưa vào phòng chơi nào." : badBet(r.account(), room, bet);
		if (why == null && (maxPlayer < 2 || maxPlayer > 6 || room.solo && maxPlayer > 2))
			why = "Số người chơi không hợp lệ.";
		if (why != null)
			r.fail(why);
		else
			r.reply(writeTable(newTable(r.session, room, bet, maxPlayer, password)));
	}

	/** {userId, password, (byte) gameId} (12): the table where that player sits. */
	private void join(Request r) throws IOException
	{
		int userId = r.readInt();
		String password = r.readUTF();
		r.readByte();
		Table t = tableOf(userId);
		String why = t == null ? "Người chơi này không còn ở bàn nào." : whyNot(r.session, t, password);
		if (why != null)
			r.fail(why);
		else
			sit(r, t);
	}

	/** {userId, (byte) gameId} (41): watches the table where that player sits. */
	private void watch(Request r) throws IOException
	{
		int userId = r.readInt();
		r.readByte();
		Table t = tableOf(userId);
		if (t == null)
		{
			r.fail("Người chơi này không còn ở bàn nào.");
			return;
		}
		if (place(r.session).table != t)
		{
			leaveTable(r.session);
			t.viewers.add(r.session);
			place(r.session).table = t;
			place(r.session).room = t.room;
		}
		r.reply(writeTable(t));
	}

	/** The open tables of a game (no password, a free seat, a bet s can pay), those of s's room first. */
	private List<Table> openTables(Session s, int gameId)
	{
		List<Table> open = new ArrayList<Table>();
		Room here = place(s).room;
		List<Room> order = new ArrayList<Room>();
		if (here != null && here.gameId == gameId)
			order.add(here);
		for (Room room : rooms.values())
			if (room.gameId == gameId && room != here)
				order.add(room);
		for (Room room : order)
			for (Table t : room.tables)
				if (t.password.length() == 0 && whyNot(s, t, "") == null && t.positionOf(s) == null)
					open.add(t);
		return open;
	}

	/** {gameId, -1} (10): an open table of the game. */
	private void playNow(Request r) throws IOException
	{
		int gameId = r.readInt();
		r.readInt();
		List<Table> open = openTables(r.session, gameId);
		if (open.isEmpty())
			r.fail("Hiện chưa có bàn nào còn chỗ, bạn hãy tạo bàn mới.");
		else
			sit(r, open.get(0));
	}

	/** {gameId, -1, bet} (179): an open table of the game with that bet. */
	private void quickPlay(Request r) throws IOException
	{
		int gameId = r.readInt();
		r.readInt();
		int bet = r.readInt();
		for (Table t : openTables(r.session, gameId))
			if (t.bet == bet)
			{
				sit(r, t);
				return;
			}
		r.fail("Chưa có bàn cược " + amount(bet) + "$ còn chỗ, bạn hãy tạo bàn mới.");
	}

	// Invites.

	private boolean isFree(Session s)
	{
		Place p = places.get(s);
		return p == null || p.table == null;
	}

	/** No data (55): the players online, not at a table and taking invitations. */
	private void freePlayers(Request r)
	{
		List<Account> free = new ArrayList<Account>();
		for (Session s : server.sessions())
			if (s.isLoggedIn() && s != r.session && isFree(s) && (s.account.status & STATUS_REFUSE_INVITE) == 0)
				free.add(s.account);
		Body b = new Body().writeShort(free.size());
		for (Account a : free)
			b.writeInt(a.id).writeUTF(a.name).writeInt(a.balance);
		r.reply(b);
	}

	/**
	 * {opponentId, bet, gameId, maxPlayer} (7): from a table, invites to it; from the room list, the
	 * inviter gets a new table with that bet and seat count in the game's room (his room when in
	 * that game, else the game's first room of the bet's room type) and the invitation is for it.
	 */
	private void invite(Request r) throws IOException
	{
		int opponentId = r.readInt();
		int bet = r.readInt();
		int gameId = r.readInt();
		int maxPlayer = r.readInt();
		Session other = server.sessionOf(opponentId);
		Account me = r.account();
		String why = null;
		if (other == null)
			why = "Người chơi này không còn trực tuyến.";
		else if (!isFree(other))
			why = other.account.name + " đang ở bàn khác.";
		else if ((other.account.status & STATUS_REFUSE_INVITE) != 0)
			why = other.account.name + " không nhận lời mời chơi.";
		Table t = place(r.session).table;
		if (t != null && t.positionOf(r.session) == null)
			why = why != null ? why : "Bạn đang xem bàn này, không mời người chơi được.";
		Room room = null;
		if (why == null && t == null)
		{
			room = place(r.session).room;
			if (room == null || room.gameId != gameId)
			{
				room = null;
				for (Room candidate : roomsOf(gameId, false))
					if (room == null && candidate.type == roomTypeOf(bet))
						room = candidate;
			}
			why = room == null ? "Trò chơi này chưa có phòng chơi." : badBet(me, room, bet);
			if (why == null && (maxPlayer < 2 || maxPlayer > 6))
				why = "Số người chơi không hợp lệ.";
		}
		if (why != null)
		{
			r.fail(why);
			return;
		}
		if (t == null)
			t = newTable(r.session, room, bet, maxPlayer, "");
		t.invited.add(opponentId);
		other.push(PUSH_INVITE, new Body().writeInt(me.id).writeUTF(me.name).writeInt(t.bet).writeInt(t.room.gameId));
		r.reply(new Body().writeUTF("Đã gửi lời mời tới " + other.account.name + ".").writeBytes(writeTable(t).toByteArray()));
	}

	// The board's player menu.

	/** {userId, (byte) gameId} (214): the player's info box. */
	private void playerInfo(Request r) throws IOException
	{
		Account a = server.accounts.byId(r.readInt());
		r.readByte();
		if (a == null)
		{
			r.fail("Người chơi này không tồn tại.");
			return;
		}
		Session s = server.sessionOf(a.id);
		Table t = s == null ? null : place(s).table;
		String text = "Tên: " + a.name + "\nTiền: " + amount(a.balance) + "$";
		if (t != null && t.positionOf(s) != null)
			text += "\nBàn " + t.number + " phòng " + t.room.number + ", cược " + amount(t.bet) + "$" + (t.owner == s ? " (chủ bàn)" : "");
		r.reply(new Body().writeInt(a.id).writeByte(0).writeUTF(text));
	}

	/** {flag, userId} (215): turns that player's board chat off for this player, or on again. */
	private void chatOnOff(Request r) throws IOException
	{
		r.readInt();
		Account a = server.accounts.byId(r.readInt());
		if (a == null)
		{
			r.fail("Người chơi này không tồn tại.");
			return;
		}
		Set<Integer> off = chatOff.get(r.session);
		if (off == null)
		{
			off = new HashSet<Integer>();
			chatOff.put(r.session, off);
		}
		if (off.remove(a.id))
			r.reply(new Body().writeUTF("Đã bật lại chat của " + a.name + "."));
		else
		{
			off.add(a.id);
			r.reply(new Body().writeUTF("Đã tắt chat của " + a.name + "."));
		}
	}

	/** The table whose owner s is, or null after refusing r. */
	private Table ownTable(Request r, String what)
	{
		Table t = place(r.session).table;
		if (t == null || t.owner != r.session)
		{
			r.fail("Chỉ chủ bàn mới được " + what + ".");
			return null;
		}
		return t;
	}

	/** {userId} (216): the owner sends a player off the table; no reply, the table's push tells. */
	private void kick(Request r) throws IOException
	{
		int userId = r.readInt();
		Table t = ownTable(r, "mời người chơi ra khỏi bàn");
		if (t == null)
			return;
		Session other = server.sessionOf(userId);
		if (other == null || t.positionOf(other) == null)
			r.fail("Người chơi này không ở bàn của bạn.");
		else if (other == r.session)
			r.fail("Không thể kick chủ bàn");
		else
		{
			leaveTable(other);
			other.push(PUSH_LEFT_TABLE, new Body().writeUTF("Bạn đã bị chủ bàn mời ra khỏi bàn."));
		}
	}

	/** {bet} (217): the owner changes the table's bet; no reply, the table's push tells everyone. */
	private void changeBet(Request r) throws IOException
	{
		int bet = r.readInt();
		Table t = ownTable(r, "đổi tiền cược");
		if (t == null)
			return;
		String why = badBet(r.account(), t.room, bet);
		if (why != null)
		{
			r.fail(why);
			return;
		}
		t.bet = bet;
		t.changed = System.currentTimeMillis();
		pushTable(t);
	}

	// Help and chat rooms.

	/** {gameId} (46): how to play here, and the bet levels. */
	private void help(Request r) throws IOException
	{
		r.readInt();
		StringBuilder bets = new StringBuilder("Mỗi phòng có một loại mức cược, chủ bàn đặt tiền cược trong khoảng của phòng:");
		int[][] levels = Seed.BET_LEVELS;
		for (int i = 0; i + 1 < levels.length; i++)
			bets.append("\nPhòng loại ").append(levels[i][0]).append(": từ ").append(amount(levels[i][1])).append("$ đến ").append(amount(levels[i + 1][1]))
					.append("$");
		r.reply(new Body().writeShort(2).writeUTF("Cách chơi")
				.writeUTF("Chọn phòng ở thanh dưới, chạm hai lần vào một bàn để vào chơi, hoặc tạo bàn mới với tiền cược, số người "
						+ "và mật khẩu của bạn. Chủ bàn có thể đổi tiền cược và mời người chơi ra khỏi bàn.")
				.writeUTF("Mức cược").writeUTF(bets.toString()));
	}

	private ChatRoom chatRoom(int id)
	{
		for (ChatRoom c : chatRooms)
			if (c.id == id)
				return c;
		return null;
	}

	/**
	 * {-1, offset} (47): the chat rooms; {roomChatId, offset}: enters that room; {roomChatId, -2,
	 * text}: says text there (every member gets the line as a push).
	 */
	private void chatRooms(Request r) throws IOException
	{
		int id = r.readInt();
		int offset = r.readInt();
		if (id == -1)
		{
			Body b = new Body().writeByte(0).writeShort(chatRooms.size());
			for (ChatRoom c : chatRooms)
				b.writeInt(c.id).writeUTF(c.name).writeInt(c.members.size());
			r.reply(b);
			return;
		}
		ChatRoom room = chatRoom(id);
		if (room == null)
		{
			r.fail("Phòng chat không tồn tại.");
			return;
		}
		if (offset == CHAT_SAY)
		{
			String text = r.readUTF().trim();
			if (!room.members.contains(r.session))
				r.fail("Bạn chưa vào phòng chat này.");
			else if (text.length() == 0)
				r.fail("Vui lòng nhập nội dung.");
			else
			{
				Account a = r.account();
				Body line = new Body().writeInt(a.id).writeUTF(a.name).writeByte(0).writeUTF(text).writeUTF(new SimpleDateFormat("HH:mm").format(new Date()));
				room.lines.add(line);
				if (room.lines.size() > CHAT_LINES_KEPT)
					room.lines.remove(0);
				r.reply(new Body().writeByte(2));
				for (Session s : room.members)
					s.push(PUSH_CHAT_LINE, new Body().writeInt(room.id).writeBytes(line.toByteArray()));
			}
			return;
		}
		for (ChatRoom c : chatRooms)
			c.members.remove(r.session);
		room.members.add(r.session);
		Body b = new Body().writeByte(1).writeInt(room.id).writeUTF(room.name).writeShort(room.lines.size());
		for (Body line : room.lines)
			b.writeBytes(line.toByteArray());
		r.reply(b);
	}

	/** As the client shows amounts: 50000 is "50.000". */
	static String amount(int value)
	{
		return String.format(Locale.ROOT, "%,d", value).replace(',', '.');
	}
}

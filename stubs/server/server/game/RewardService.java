// Stand-in for the game server's free coins: daily login reward, lucky wheel, daily tasks, sharing and Facebook rewards, and games to download.
package server.game;

import java.io.IOException;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import server.GameServer;

/**
 * Request and reply bodies are those documented at the client's handlers
 * (big.mobi.bigone.network.RewardReader; the sends' answers at AccountReader.onBalance). Every
 * reward is paid from what the player did, kept per account and day.
 */
public class RewardService implements Service
{
	static final int TAG_ACTION = 128;
	static final int TAG_NEW_GAMES = 754;
	static final int TAG_LUCKY_WHEEL = 2050;
	static final int TAG_BUY_TICKET = 2051;
	static final int TAG_DAILY_TASKS = 2057;
	static final int TAG_CLAIM_TASK = 2058;
	static final int TAG_DAILY_REWARD = 2059;
	static final int TAG_ROLL = 209;
	static final int TAG_LIST_EXIST_GAME = 210;
	static final int TAG_FACEBOOK_RESULT = 213;
	/** Push: short count, int coins per day, then int today (1-based). */
	static final int PUSH_DAILY_REWARD = 3100;
	/** Push: boolean, there are games to download that this player has not been paid for. */
	static final int PUSH_NEW_GAMES = 3102;

	/** Coins of the daily login reward on the 1st, 2nd ... consecutive day. */
	static final int[] DAILY_COINS = { 1000, 2000, 3000, 4000, 5000 };
	/** The wheel's slots as the client draws them (BO1LuckyCirclePanel), clockwise from 0. */
	static final int[] WHEEL = { 1000, 100, 200, 100, 500, 2000, 100, 200, 1000, 200, 500, 100 };
	static final int FREE_TICKETS = 1;
	/** The price the client's offer names. */
	static final int TICKET_PRICE = 600;
	static final int TASK_ROLL = 1, TASK_TRANSFER = 2, TASK_FEEDBACK = 3;
	/** Daily tasks {id, title, what to do, coins}. */
	static final Object[][] TASKS = { { TASK_ROLL, "Vòng quay may mắn", "Quay vòng may mắn một lần", 500 },
			{ TASK_TRANSFER, "Chuyển xu", "Chuyển xu cho một người chơi khác", 500 }, { TASK_FEEDBACK, "Góp ý", "Gửi một góp ý cho trò chơi", 500 } };
	static final int SHARE_COINS = 1000;
	static final int INVITE_COINS = ShopService.FACEBOOK_INVITE_COINS;
	static final String FANPAGE_URL = "http://facebook.example/gamebai";
	static final String FORUM_URL = "http://forum.example/gamebai";
	static final String RATE_URL = "market://details?id=vn.hn.choibaivui";
	static final String SHARE_PICTURE = "http://download.example/game/icon.png";
	/** Games to download {logo url, name, description, download url, size, bonus coins}. */
	static final String[][] GAMES = {
			{ "http://download.example/logo/caro.png", "Cờ caro", "Cờ caro online, chơi với bạn bè.", "https://play.google.com/store/apps/details?id=vn.example.caro", "3MB", "5000" },
			{ "http://download.example/logo/pikachu.png", "Pikachu", "Nối thú cổ điển.", "https://play.google.com/store/apps/details?id=vn.example.pikachu", "5MB", "5000" } };

	/** One account's days and counts. */
	private static class Record
	{
		LocalDate lastLogin;
		int streak;
		LocalDate rewardClaimed;
		LocalDate ticketsDay;
		int tickets;
		LocalDate shared;
		final Map<Integer, LocalDate> tasksDone = new HashMap<Integer, LocalDate>();
		final Map<Integer, LocalDate> tasksClaimed = new HashMap<Integer, LocalDate>();
		final Set<String> facebookInvited = new HashSet<String>();
		final Set<String> gamesPaid = new HashSet<String>();
	}

	/** Moves this server's calendar on by that many days (a login on a later day, in the tests). */
	public int daysLater;
	/** Whether the day's first login is offered the reward (the tests that are not about it turn it off). */
	public boolean offersDailyReward = true;

	private GameServer server;
	private final Random random = new Random();
	private final Map<Integer, Record> records = new HashMap<Integer, Record>();

	@Override
	public void register(GameServer server)
	{
		this.server = server;
		server.on(TAG_DAILY_REWARD, this::dailyReward);
		server.on(TAG_LUCKY_WHEEL, this::luckyWheel);
		server.on(TAG_ROLL, this::roll);
		server.on(TAG_BUY_TICKET, this::buyTicket);
		server.on(TAG_DAILY_TASKS, this::dailyTasks);
		server.on(TAG_CLAIM_TASK, this::claimTask);
		server.on(TAG_ACTION, this::action);
		server.on(TAG_FACEBOOK_RESULT, this::facebookResult);
		server.on(TAG_NEW_GAMES, this::newGames);
		server.on(TAG_LIST_EXIST_GAME, this::listExistGame);
	}

	private Record record(Account a)
	{
		Record rec = records.get(a.id);
		if (rec == null)
		{
			rec = new Record();
			records.put(a.id, rec);
		}
		return rec;
	}

	private LocalDate today()
	{
		return LocalDate.now().plusDays(daysLater);
	}

	/** A daily task done today by a. */
	public void taskDone(Account a, int taskId)
	{
		record(a).tasksDone.put(taskId, today());
	}

	/**
	 * The day's login: consecutive days count up to the last reward day. The first login of each
	 * day, the account's first day included, is offered the day's reward; every login tells
	 * whether there are games to download that pay.
	 */
	@Override
	public void onLogin(Session s)
	{
		Record rec = record(s.account);
		LocalDate today = today();
		if (!today.equals(rec.lastLogin))
		{
			rec.streak = today.minusDays(1).equals(rec.lastLogin) ? Math.min(rec.streak + 1, DAILY_COINS.length) : 1;
			rec.lastLogin = today;
			if (offersDailyReward)
			{
				Body b = new Body().writeShort(DAILY_COINS.length);
				for (int coins : DAILY_COINS)
					b.writeInt(coins);
				s.push(PUSH_DAILY_REWARD, b.writeInt(rec.streak));
			}
		}
		s.push(PUSH_NEW_GAMES, new Body().writeBoolean(rec.gamesPaid.size() < GAMES.length));
	}

	private static Body balance(Account a, String text)
	{
		return new Body().writeInt(a.balance).writeUTF(text);
	}

	/** Reply: int balance. */
	private void dailyReward(Request r)
	{
		Account a = r.account();
		Record rec = record(a);
		LocalDate today = today();
		if (today.equals(rec.rewardClaimed))
			r.fail("Bạn đã nhận thưởng hôm nay rồi.");
		else if (!today.equals(rec.lastLogin))
			r.fail("Vui lòng đăng nhập lại để nhận thưởng.");
		else
		{
			rec.rewardClaimed = today;
			a.balance += DAILY_COINS[rec.streak - 1];
			r.reply(new Body().writeInt(a.balance));
		}
	}

	private int tickets(Record rec)
	{
		LocalDate today = today();
		if (!today.equals(rec.ticketsDay))
		{
			rec.ticketsDay = today;
			rec.tickets = FREE_TICKETS;
		}
		return rec.tickets;
	}

	/** Reply: int tickets left today. */
	private void luckyWheel(Request r)
	{
		r.reply(new Body().writeInt(tickets(record(r.account()))));
	}

	/** A spin (BO1GameCmd.sendRollLuckyCircleEx): one ticket for a slot's coins. Reply: int tickets, int slot, int balance. */
	private void roll(Request r)
	{
		Account a = r.account();
		Record rec = record(a);
		if (tickets(rec) <= 0)
		{
			r.fail("Bạn đã hết vé quay.");
			return;
		}
		rec.tickets--;
		int slot = random.nextInt(WHEEL.length);
		a.balance += WHEEL[slot];
		taskDone(a, TASK_ROLL);
		r.reply(new Body().writeInt(rec.tickets).writeInt(slot).writeInt(a.balance));
	}

	/** A ticket for TICKET_PRICE coins. Reply: int tickets, int balance, UTF text. */
	private void buyTicket(Request r)
	{
		Account a = r.account();
		Record rec = record(a);
		if (a.balance < TICKET_PRICE)
		{
			r.fail("Bạn không đủ " + TICKET_PRICE + " xu để mua vé quay.");
			return;
		}
		a.balance -= TICKET_PRICE;
		rec.tickets = tickets(rec) + 1;
		r.reply(new Body().writeInt(rec.tickets).writeInt(a.balance).writeUTF("Bạn đã mua thêm một vé quay."));
	}

	private Body writeTasks(Body b, Record rec)
	{
		LocalDate today = today();
		b.writeShort(TASKS.length);
		for (Object[] t : TASKS)
		{
			int id = (Integer) t[0];
			int state = today.equals(rec.tasksClaimed.get(id)) ? 2 : today.equals(rec.tasksDone.get(id)) ? 1 : 0;
			b.writeInt(id).writeUTF((String) t[1]).writeUTF((String) t[2]).writeUTF(String.valueOf(t[3])).writeInt(state);
		}
		return b;
	}

	/** Reply: the tasks {int id, UTF title, UTF action, UTF reward, int state 0 to do, 1 done, 2 paid}. */
	private void dailyTasks(Request r)
	{
		r.reply(writeTasks(new Body(), record(r.account())));
	}

	/** {int taskId}. Reply: int balance, UTF text, then the tasks. */
	private void claimTask(Request r) throws IOException
	{
		int id = r.readInt();
		Account a = r.account();
		Record rec = record(a);
		LocalDate today = today();
		Object[] task = null;
		for (Object[] t : TASKS)
			if ((Integer) t[0] == id)
				task = t;
		if (task == null)
			r.fail("Nhiệm vụ không tồn tại.");
		else if (today.equals(rec.tasksClaimed.get(id)))
			r.fail("Bạn đã nhận thưởng nhiệm vụ này.");
		else if (!today.equals(rec.tasksDone.get(id)))
			r.fail("Bạn chưa hoàn thành nhiệm vụ này.");
		else
		{
			rec.tasksClaimed.put(id, today);
			a.balance += (Integer) task[3];
			r.reply(writeTasks(balance(a, "Bạn nhận được " + task[3] + " xu."), rec));
		}
	}

	static final int ACTION_FEED = 1, ACTION_SHARE = 2, ACTION_LINK = 3, ACTION_SIGN_FACEBOOK = 4, ACTION_GOOGLE = 5, ACTION_SHARE_PANEL = 6;

	/**
	 * {int id, byte 1}: what the client does for that entry. Sharing on Facebook needs the account
	 * linked with Facebook first. Reply: byte action, then its values (see RewardReader.onAction).
	 */
	private void action(Request r) throws IOException
	{
		int id = r.readInt();
		r.readByte();
		boolean linked = r.account().facebookId.length() > 0;
		String download = Seed.DOWNLOAD_URL;
		switch (id)
		{
		case 2000242:
			r.reply(new Body().writeByte(ACTION_LINK).writeInt(0).writeUTF(FORUM_URL));
			break;
		case 2000171:
			if (!linked)
				r.reply(new Body().writeByte(ACTION_SIGN_FACEBOOK));
			else
				r.reply(new Body().writeByte(ACTION_SHARE_PANEL).writeUTF("Chia sẻ lên tường Facebook"));
			break;
		case 2000222:
			r.reply(new Body().writeByte(ACTION_SHARE).writeUTF("Game bài online").writeUTF("Chơi game bài online cùng mình: " + download)
					.writeUTF("Chia sẻ link tải game"));
			break;
		case 2000224:
			if (!linked)
				r.reply(new Body().writeByte(ACTION_SIGN_FACEBOOK));
			else
				r.reply(new Body().writeByte(ACTION_FEED).writeUTF("Game bài online").writeUTF("Fanpage").writeUTF("Trang của những người yêu game bài.")
						.writeUTF(FANPAGE_URL).writeUTF(SHARE_PICTURE));
			break;
		case 2000225:
			r.reply(new Body().writeByte(ACTION_LINK).writeInt(0).writeUTF(FANPAGE_URL));
			break;
		case 2000008:
			r.reply(new Body().writeByte(ACTION_LINK).writeInt(0).writeUTF(RATE_URL));
			break;
		case 2000282:
			r.reply(new Body().writeByte(ACTION_GOOGLE).writeUTF(download));
			break;
		default:
			r.fail("Nội dung này không còn.");
		}
	}

	/**
	 * BO1GameCmd.sendFacebookResult {int kind, UTF text, short count + UTF ids}: ids are the
	 * friends invited (each new one pays once); no ids with kind 1 or -1 is a post on the wall
	 * (pays once a day). Reply: int balance, UTF text ("" when nothing was paid).
	 */
	private void facebookResult(Request r) throws IOException
	{
		int kind = r.readInt();
		r.readUTF();
		String[] ids = new String[r.readShort()];
		for (int i = 0; i < ids.length; i++)
			ids[i] = r.readUTF();
		Account a = r.account();
		Record rec = record(a);
		if (ids.length > 0)
		{
			int added = 0;
			for (String id : ids)
				if (rec.facebookInvited.add(id))
					added++;
			a.balance += added * INVITE_COINS;
			r.reply(balance(a, added > 0 ? "Bạn nhận được " + AccountExtrasService.money(added * INVITE_COINS) + " xu cho " + added + " lời mời." : ""));
		} else if (Math.abs(kind) == 1)
		{
			LocalDate today = today();
			if (today.equals(rec.shared))
				r.reply(balance(a, kind > 0 ? "Bạn đã nhận thưởng chia sẻ hôm nay rồi." : ""));
			else
			{
				rec.shared = today;
				a.balance += SHARE_COINS;
				r.reply(balance(a, kind > 0 ? "Cảm ơn bạn đã chia sẻ. Bạn nhận được " + AccountExtrasService.money(SHARE_COINS) + " xu." : ""));
			}
		} else
			r.reply(balance(a, ""));
	}

	/** Reply: the games {UTF logo url, UTF name, UTF description, UTF download url, UTF size, UTF bonus coins, int state 1 paid}. */
	private void newGames(Request r)
	{
		Record rec = record(r.account());
		Body b = new Body().writeShort(GAMES.length);
		for (String[] g : GAMES)
			b.writeUTF(g[0]).writeUTF(g[1]).writeUTF(g[2]).writeUTF(g[3]).writeUTF(g[4]).writeUTF(g[5]).writeInt(rec.gamesPaid.contains(g[3]) ? 1 : 0);
		r.reply(b);
	}

	/**
	 * BO1GameCmd.sendListExistGame {int mode (0 found installed, 1 installed meanwhile), UTF
	 * packages ";"-separated}: each listed game pays its bonus once. Reply, when one paid: int
	 * balance, UTF text.
	 */
	private void listExistGame(Request r) throws IOException
	{
		r.readInt();
		Account a = r.account();
		Record rec = record(a);
		int paid = 0;
		for (String pkg : r.readUTF().split(";"))
			for (String[] g : GAMES)
				if (g[3].endsWith("details?id=" + pkg) && rec.gamesPaid.add(g[3]))
					paid += Integer.parseInt(g[5]);
		if (paid > 0)
		{
			a.balance += paid;
			r.reply(balance(a, "Cảm ơn bạn đã cài game. Bạn nhận được " + AccountExtrasService.money(paid) + " xu."));
		}
	}
}

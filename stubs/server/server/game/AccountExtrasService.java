// Stand-in for the game server's account extras: the account panel, settings, avatars, transfers, rankings, search, contacts, feedback and invitations.
package server.game;

import java.io.EOFException;
import java.io.IOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import server.GameServer;

/**
 * Request and reply bodies are those documented at the client's handlers
 * (big.mobi.bigone.network.AccountReader). Every answer comes from the accounts and the profiles
 * kept here.
 */
public class AccountExtrasService implements Service
{
	static final int TAG_ACCOUNT_INFO = 18;
	static final int TAG_SAVE_PROFILE = 19;
	static final int TAG_SET_AVATAR = 20;
	static final int TAG_FEEDBACK = 25;
	static final int TAG_CONTACTS = 27;
	static final int TAG_SEARCH = 28;
	static final int TAG_ADD_CONTACT = 30;
	static final int TAG_REMOVE_CONTACT = 31;
	static final int TAG_SETTINGS = 32;
	static final int TAG_INVITE_SMS = 40;
	static final int TAG_GAME_RANKING = 45;
	static final int TAG_RANKING = 54;
	static final int TAG_TRANSFER = 58;
	static final int TAG_UPLOAD_AVATAR = 59;
	static final int TAG_RANK_POSITION = 92;
	static final int TAG_PHOTO_AS_AVATAR = 93;
	static final int TAG_DELETE_GIFT = 97;
	static final int TAG_DELETE_AVATAR = 98;
	static final int TAG_REPORT_PHOTO = 99;
	static final int TAG_REPORT_ACCOUNT = 100;
	static final int TAG_LIKE = 137;
	static final int TAG_CHANGE_PASSWORD = 157;
	static final int TAG_SEARCH_AROUND = 750;
	/** Push: int balance, UTF text (money that reached this player from elsewhere). */
	public static final int PUSH_BALANCE = 3101;

	/** Rows of a list page (contacts, rankings) and most results of a search. */
	static final int PAGE_SIZE = 10;
	static final int SEARCH_LIMIT = 20;
	/** Uploaded photos get ids from here up, apart from the blog's. */
	static final int FIRST_PHOTO_ID = 900000001;
	static final int RIGHT_UPLOAD_PHOTO = 0x1;
	static final int RIGHT_TRANSFER = 0x2;
	static final int STATUS_BLOCK_PM = 0x08;
	static final int STATUS_REFUSE_INVITE = 0x10;

	private GameServer server;
	private final Map<Integer, Profile> profiles = new HashMap<Integer, Profile>();
	private final Map<Integer, byte[]> photos = new HashMap<Integer, byte[]>();
	private int nextPhotoId = FIRST_PHOTO_ID;
	/** What players reported and wrote, kept for the operators: {reporter id, text}. */
	private final List<String[]> reports = new ArrayList<String[]>();
	private final List<String[]> feedback = new ArrayList<String[]>();

	@Override
	public void register(GameServer server)
	{
		this.server = server;
		server.on(TAG_ACCOUNT_INFO, this::accountInfo);
		server.on(TAG_SAVE_PROFILE, this::saveProfile);
		server.on(TAG_SET_AVATAR, this::setAvatar);
		server.on(TAG_UPLOAD_AVATAR, this::uploadAvatar);
		server.on(TAG_PHOTO_AS_AVATAR, this::photoAsAvatar);
		server.on(TAG_DELETE_AVATAR, this::deleteAvatar);
		server.on(TAG_DELETE_GIFT, this::deleteGift);
		server.on(TAG_CHANGE_PASSWORD, this::changePassword);
		server.on(TAG_TRANSFER, this::transfer);
		server.on(TAG_LIKE, this::like);
		server.on(TAG_REPORT_ACCOUNT, this::reportAccount);
		server.on(TAG_REPORT_PHOTO, this::reportPhoto);
		server.on(TAG_SETTINGS, this::settings);
		server.on(TAG_RANKING, this::ranking);
		server.on(TAG_GAME_RANKING, this::gameRanking);
		server.on(TAG_RANK_POSITION, this::rankPosition);
		server.on(TAG_SEARCH, this::search);
		server.on(TAG_SEARCH_AROUND, this::searchAround);
		server.on(TAG_CONTACTS, this::contacts);
		server.on(TAG_ADD_CONTACT, this::addContact);
		server.on(TAG_REMOVE_CONTACT, this::removeContact);
		server.on(TAG_FEEDBACK, this::feedback);
		server.on(TAG_INVITE_SMS, this::inviteSms);
	}

	/** The extras of an account (made empty at first use). */
	public Profile profile(Account a)
	{
		Profile p = profiles.get(a.id);
		if (p == null)
		{
			p = new Profile();
			profiles.put(a.id, p);
		}
		return p;
	}

	/** The bytes of a photo uploaded as an avatar, or null. */
	public byte[] photo(int photoId)
	{
		return photos.get(photoId);
	}

	private RewardService rewards()
	{
		return server.service(RewardService.class);
	}

	private Account account(int id, Request r)
	{
		Account a = server.accounts.byId(id);
		if (a == null)
			r.fail("Tài khoản không tồn tại.");
		return a;
	}

	static String money(int value)
	{
		return String.format(Locale.ROOT, "%,d", value).replace(',', '.');
	}

	/** 0 offline, 1 online. */
	private int state(Account a)
	{
		return server.sessionOf(a.id) != null ? 1 : 0;
	}

	/**
	 * A list entry as seen by viewer; value is the balance, or what the list shows in its place.
	 * Relationship bit 2 (a contact already: the player menu offers no "add contact") is left out
	 * of the contact list itself, where the same menu item removes the contact.
	 */
	private Body writePlayer(Body b, Account viewer, Account a, int value, boolean contactList)
	{
		Profile p = profile(a);
		int relationship = 0;
		if (!contactList && profile(viewer).contacts.contains(a.id))
			relationship |= 2;
		if ((a.rights & ShopService.RIGHT_VIP) != 0)
			relationship |= 8;
		return b.writeInt(a.id).writeUTF(a.name).writeByte(p.sex).writeByte(state(a)).writeInt(p.level()).writeInt(value).writeInt(a.avatarId)
				.writeUTF(p.wayt).writeByte(0).writeByte(relationship);
	}

	private Body writePlayers(Body b, Account viewer, List<Account> list)
	{
		return writePlayers(b, viewer, list, false);
	}

	private Body writePlayers(Body b, Account viewer, List<Account> list, boolean contactList)
	{
		b.writeShort(list.size());
		for (Account a : list)
			writePlayer(b, viewer, a, a.balance, contactList);
		return b;
	}

	private static <T> List<T> page(List<T> all, int page, int size)
	{
		int from = Math.max(0, page) * size;
		return new ArrayList<T>(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())));
	}

	/**
	 * {int userId}. Reply: the account (its phone, e-mail and address only to itself), its games,
	 * gifts and avatars.
	 */
	private void accountInfo(Request r) throws IOException
	{
		Account a = account(r.readInt(), r);
		if (a == null)
			return;
		Profile p = profile(a);
		boolean own = a == r.account();
		int exp = p.experience();
		Body b = new Body().writeInt(a.id).writeUTF(a.name).writeUTF(p.wayt).writeInt(p.sex).writeInt(a.avatarId).writeInt(p.level()).writeInt(exp)
				.writeInt(exp % 100).writeInt(a.balance).writeInt(p.balanceGold).writeUTF(p.fullname).writeInt(p.birthDay).writeInt(p.birthMonth)
				.writeInt(p.birthYear).writeUTF(own ? p.mobile : "").writeUTF(own ? p.email : "").writeUTF(own ? p.address : "").writeUTF(p.aboutMe)
				.writeInt(a.isGenerate ? 1 : 0).writeInt(p.likes.size()).writeInt(p.dislikes.size());
		List<Integer> games = new ArrayList<Integer>();
		for (int g = 1; g <= 24; g++)
			if ((a.allowGames & (1 << (g - 1))) != 0)
				games.add(g);
		b.writeShort(games.size());
		for (int g : games)
		{
			int[] stats = p.game(g);
			b.writeInt(g).writeInt(stats[0]).writeInt(stats[1]).writeByte(stats[1] % 100);
		}
		writeGifts(b, p);
		writeAvatars(b, p);
		r.reply(b);
	}

	private static Body writeGifts(Body b, Profile p)
	{
		b.writeShort(p.gifts.size());
		for (Profile.Gift g : p.gifts.values())
			b.writeInt(g.id).writeUTF(g.name).writeUTF(g.from).writeInt(g.count).writeUTF(g.message);
		return b;
	}

	private static Body writeAvatars(Body b, Profile p)
	{
		b.writeShort(p.avatars.size());
		for (int i = 0; i < p.avatars.size(); i++)
			b.writeInt(p.avatars.get(i)).writeUTF("Ảnh " + (i + 1)).writeUTF("");
		return b;
	}

	/**
	 * {UTF username, UTF wayt, int sex, UTF fullname, UTF (unused), int day, int month, int year,
	 * UTF mobile, UTF email, UTF address, UTF aboutMe}: "" and -1 leave a field as it was; the
	 * name is not changed here. Reply: UTF text.
	 */
	private void saveProfile(Request r) throws IOException
	{
		r.readUTF();
		String wayt = r.readUTF();
		int sex = r.readInt();
		String fullname = r.readUTF();
		r.readUTF();
		int day = r.readInt(), month = r.readInt(), year = r.readInt();
		String mobile = r.readUTF(), email = r.readUTF(), address = r.readUTF(), aboutMe = r.readUTF();
		if (sex < -1 || sex > 1)
		{
			r.fail("Giới tính không hợp lệ.");
			return;
		}
		Profile p = profile(r.account());
		p.wayt = wayt;
		p.sex = sex;
		if (fullname.length() > 0)
			p.fullname = fullname;
		if (day > 0 && month > 0 && year > 0)
		{
			p.birthDay = day;
			p.birthMonth = month;
			p.birthYear = year;
		}
		if (mobile.length() > 0)
			p.mobile = mobile;
		if (email.length() > 0)
			p.email = email;
		if (address.length() > 0)
			p.address = address;
		if (aboutMe.length() > 0)
			p.aboutMe = aboutMe;
		r.reply(new Body().writeUTF("Thông tin tài khoản đã được lưu."));
	}

	/** The reply of the avatar requests: int avatarId (now in use), UTF text, the avatars. */
	private void avatarReply(Request r, String text)
	{
		r.reply(writeAvatars(new Body().writeInt(r.account().avatarId).writeUTF(text), profile(r.account())));
	}

	/** {int avatarId}: one of the account's avatars (or the default one) becomes its photo. */
	private void setAvatar(Request r) throws IOException
	{
		int id = r.readInt();
		Account a = r.account();
		if (id != Seed.DEFAULT_AVATAR_ID && !profile(a).avatars.contains(id))
		{
			r.fail("Avatar không tồn tại.");
			return;
		}
		a.avatarId = id;
		avatarReply(r, "Đã đổi avatar.");
	}

	/** {byte 0, int length}, then length bytes of the photo: it becomes a new avatar, in use. */
	private void uploadAvatar(Request r) throws IOException
	{
		r.readByte();
		int length = r.readInt();
		byte[] photo = r.readTrailer(length);
		Account a = r.account();
		if ((a.rights & RIGHT_UPLOAD_PHOTO) == 0)
			r.fail("Tài khoản của bạn chưa được phép tải ảnh lên.");
		else if (length <= 0)
			r.fail("Ảnh không hợp lệ.");
		else
		{
			int id = nextPhotoId++;
			photos.put(id, photo);
			profile(a).avatars.add(id);
			a.avatarId = id;
			avatarReply(r, "Ảnh đã được tải lên và dùng làm avatar.");
		}
	}

	/** {int photoNodeId}: a photo of the blog becomes an avatar, in use. */
	private void photoAsAvatar(Request r) throws IOException
	{
		int id = r.readInt();
		Account a = r.account();
		if ((a.rights & RIGHT_UPLOAD_PHOTO) == 0)
			r.fail("Tài khoản của bạn chưa được phép đổi avatar.");
		else if (id <= 0)
			r.fail("Ảnh không tồn tại.");
		else
		{
			if (!profile(a).avatars.contains(id))
				profile(a).avatars.add(id);
			a.avatarId = id;
			avatarReply(r, "Ảnh đã được chọn làm avatar.");
		}
	}

	/** {int avatarId}: removed from the avatars; the default photo replaces it when it was in use. */
	private void deleteAvatar(Request r) throws IOException
	{
		Integer id = r.readInt();
		Account a = r.account();
		if (!profile(a).avatars.remove(id))
		{
			r.fail("Avatar không tồn tại.");
			return;
		}
		if (a.avatarId == id)
			a.avatarId = Seed.DEFAULT_AVATAR_ID;
		avatarReply(r, "Đã xóa avatar.");
	}

	/** {int giftId}. Reply: UTF text, the gifts left. */
	private void deleteGift(Request r) throws IOException
	{
		Profile p = profile(r.account());
		if (p.gifts.remove(r.readInt()) == null)
			r.fail("Quà tặng không tồn tại.");
		else
			r.reply(writeGifts(new Body().writeUTF("Đã xóa quà tặng."), p));
	}

	/** {UTF newPassword}. Reply: UTF the password now, UTF text. */
	private void changePassword(Request r) throws IOException
	{
		String password = r.readUTF();
		if (password.length() < 4)
			r.fail("Vui lòng nhập mật khẩu có ít nhất 4 ký tự");
		else
		{
			r.account().password = password;
			r.reply(new Body().writeUTF(password).writeUTF("Mật khẩu đã được thay đổi."));
		}
	}

	/** {int userId, int amount}. Reply: int balance, UTF text; the receiver online gets PUSH_BALANCE. */
	private void transfer(Request r) throws IOException
	{
		int userId = r.readInt();
		int amount = r.readInt();
		Account me = r.account();
		Account to = server.accounts.byId(userId);
		if ((me.rights & RIGHT_TRANSFER) == 0)
			r.fail("Tài khoản của bạn chưa được phép chuyển tiền.");
		else if (to == null)
			r.fail("Tài khoản không tồn tại.");
		else if (to == me)
			r.fail("Bạn không thể chuyển tiền cho chính mình.");
		else if (amount <= 0)
			r.fail("Số tiền chuyển không hợp lệ");
		else if (amount > me.balance)
			r.fail("Số dư của bạn không đủ để chuyển " + money(amount) + " xu.");
		else
		{
			me.balance -= amount;
			to.balance += amount;
			rewards().taskDone(me, RewardService.TASK_TRANSFER);
			r.reply(new Body().writeInt(me.balance).writeUTF("Bạn đã chuyển " + money(amount) + " xu cho " + to.name + "."));
			Session s = server.sessionOf(to.id);
			if (s != null)
				s.push(PUSH_BALANCE, new Body().writeInt(to.balance).writeUTF(me.name + " đã chuyển cho bạn " + money(amount) + " xu."));
		}
	}

	/** {int userId, byte 0 like | 1 dislike}: one vote per player, the last one counts. Reply: byte kind, UTF text. */
	private void like(Request r) throws IOException
	{
		int userId = r.readInt();
		byte kind = r.readByte();
		Account a = account(userId, r);
		if (a == null)
			return;
		if (a == r.account())
		{
			r.fail("Bạn không thể tự bình chọn cho mình.");
			return;
		}
		Profile p = profile(a);
		p.likes.remove(r.account().id);
		p.dislikes.remove(r.account().id);
		(kind == 0 ? p.likes : p.dislikes).add(r.account().id);
		r.reply(new Body().writeByte(kind).writeUTF((kind == 0 ? "Bạn đã thích " : "Bạn đã không thích ") + a.name + "."));
	}

	/** {int userId, UTF reason}. Reply: UTF text. */
	private void reportAccount(Request r) throws IOException
	{
		Account a = account(r.readInt(), r);
		String reason = r.readUTF().trim();
		if (a == null)
			return;
		if (reason.length() == 0)
			r.fail("Vui lòng nhập lý do báo xấu.");
		else
		{
			reports.add(new String[] { r.account().name, "tài khoản " + a.name + ": " + reason });
			r.reply(new Body().writeUTF("Cảm ơn bạn đã báo xấu tài khoản " + a.name + ". Chúng tôi sẽ xem xét."));
		}
	}

	/** {int reporterId, int photoNodeId}. Reply: UTF text. */
	private void reportPhoto(Request r) throws IOException
	{
		r.readInt();
		int photoId = r.readInt();
		reports.add(new String[] { r.account().name, "ảnh " + photoId });
		r.reply(new Body().writeUTF("Cảm ơn bạn đã báo xấu ảnh này. Chúng tôi sẽ xem xét."));
	}

	/** {boolean isInfo, int allowGames, boolean blockPM, boolean refuseInvite}. Reply: empty. */
	private void settings(Request r) throws IOException
	{
		r.readBoolean();
		Account a = r.account();
		a.allowGames = r.readInt();
		a.status = r.readBoolean() ? a.status | STATUS_BLOCK_PM : a.status & ~STATUS_BLOCK_PM;
		a.status = r.readBoolean() ? a.status | STATUS_REFUSE_INVITE : a.status & ~STATUS_REFUSE_INVITE;
		r.reply();
	}

	private List<Account> ranked(Comparator<Account> order, boolean onlineOnly)
	{
		List<Account> list = new ArrayList<Account>();
		for (Account a : server.accounts.all())
			if (!onlineOnly || server.sessionOf(a.id) != null)
				list.add(a);
		list.sort(order.thenComparingInt(a -> a.id));
		return list;
	}

	private static Comparator<Account> byBalance()
	{
		return Comparator.comparingInt((Account a) -> a.balance).reversed();
	}

	private Comparator<Account> byGold()
	{
		return Comparator.comparingInt((Account a) -> profile(a).balanceGold).reversed();
	}

	private Comparator<Account> byGame(int gameId)
	{
		return Comparator.comparingInt((Account a) -> profile(a).game(gameId)[1]).reversed().thenComparing(byBalance());
	}

	/** {int page, boolean onlineOnly}, or nothing for the first page of all. Reply: the players by balance. */
	private void ranking(Request r) throws IOException
	{
		int offset = 0;
		boolean onlineOnly = false;
		try
		{
			offset = r.readInt();
			onlineOnly = r.readBoolean();
		} catch (EOFException e)
		{
			// the title bar's and main menu's request: first page of all
		}
		r.reply(writePlayers(new Body(), r.account(), page(ranked(byBalance(), onlineOnly), offset, PAGE_SIZE)));
	}

	/** {int page, boolean onlineOnly, int gameId}. Reply: the players of that game by experience. */
	private void gameRanking(Request r) throws IOException
	{
		int offset = r.readInt();
		boolean onlineOnly = r.readBoolean();
		int gameId = r.readInt();
		List<Account> players = new ArrayList<Account>();
		for (Account a : ranked(byGame(gameId), onlineOnly))
			if (gameId <= 0 || (a.allowGames & (1 << (gameId - 1))) != 0)
				players.add(a);
		r.reply(writePlayers(new Body(), r.account(), page(players, offset, PAGE_SIZE)));
	}

	/** {int gameId | -1 balance | -2 gold, int userId}. Reply: UTF text. */
	private void rankPosition(Request r) throws IOException
	{
		int kind = r.readInt();
		Account a = account(r.readInt(), r);
		if (a == null)
			return;
		List<Account> list = ranked(kind == -1 ? byBalance() : kind == -2 ? byGold() : byGame(kind), false);
		String what = kind == -1 ? "về số xu" : kind == -2 ? "về số vàng" : "trong trò chơi này";
		String who = a == r.account() ? "Bạn" : a.name;
		r.reply(new Body().writeUTF(who + " đang xếp thứ " + (list.indexOf(a) + 1) + "/" + list.size() + " " + what + "."));
	}

	/** The search's filters, in the client's order. */
	private class Filter
	{
		final String name;
		final int sex, ageFrom, ageTo, minBalance, minLevel;
		final boolean onlineOnly;

		Filter(Request r) throws IOException
		{
			name = r.readUTF().trim().toLowerCase();
			sex = r.readInt();
			ageFrom = r.readInt();
			ageTo = r.readInt();
			minBalance = r.readInt();
			minLevel = r.readInt();
			onlineOnly = r.readBoolean();
		}

		boolean matches(Account a)
		{
			Profile p = profile(a);
			int age = p.birthYear > 0 ? LocalDate.now().getYear() - p.birthYear : -1;
			return a.name.toLowerCase().contains(name) && (sex == -1 || p.sex == sex) && (ageFrom == -1 || (age >= 0 && age >= ageFrom))
					&& (ageTo == -1 || (age >= 0 && age <= ageTo)) && (minBalance == -1 || a.balance >= minBalance) && p.level() >= minLevel
					&& (!onlineOnly || server.sessionOf(a.id) != null);
		}
	}

	/** {UTF name, int sex, int ageFrom, int ageTo, int minBalance, int minLevel, boolean onlineOnly}; -1 is any. Reply: the players found. */
	private void search(Request r) throws IOException
	{
		Filter f = new Filter(r);
		List<Account> found = new ArrayList<Account>();
		for (Account a : server.accounts.all())
			if (f.matches(a) && found.size() < SEARCH_LIMIT)
				found.add(a);
		r.reply(writePlayers(new Body(), r.account(), found));
	}

	/** Metres between two positions in millionths of a degree. */
	private static int distance(int[] p, int[] q)
	{
		double lat1 = Math.toRadians(p[0] / 1e6), lat2 = Math.toRadians(q[0] / 1e6);
		double dLat = lat2 - lat1, dLon = Math.toRadians((q[1] - p[1]) / 1e6);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return (int) Math.round(2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h))));
	}

	/**
	 * As search, then int latitude, int longitude (millionths of a degree), which are kept as this
	 * player's position. Reply: the other players with a known position, nearest first, the
	 * distance in metres in place of the balance.
	 */
	private void searchAround(Request r) throws IOException
	{
		Filter f = new Filter(r);
		int[] here = { r.readInt(), r.readInt() };
		Account me = r.account();
		profile(me).location = here;
		List<Account> found = new ArrayList<Account>();
		for (Account a : server.accounts.all())
			if (a != me && profile(a).location != null && f.matches(a))
				found.add(a);
		found.sort(Comparator.comparingInt((Account a) -> distance(here, profile(a).location)).thenComparingInt(a -> a.id));
		Body b = new Body().writeShort(Math.min(found.size(), SEARCH_LIMIT));
		for (Account a : found.subList(0, Math.min(found.size(), SEARCH_LIMIT)))
			writePlayer(b, me, a, distance(here, profile(a).location), false);
		r.reply(b);
	}

	private List<Account> contactList(Account me)
	{
		List<Account> list = new ArrayList<Account>();
		for (int id : profile(me).contacts)
			list.add(server.accounts.byId(id));
		return list;
	}

	/** {int page}. Reply: int page, then that page of the contacts. */
	private void contacts(Request r) throws IOException
	{
		int offset = r.readInt();
		r.reply(writePlayers(new Body().writeInt(offset), r.account(), page(contactList(r.account()), offset, PAGE_SIZE), true));
	}

	/** {int userId}. Reply: UTF text. */
	private void addContact(Request r) throws IOException
	{
		Account a = account(r.readInt(), r);
		if (a == null)
			return;
		List<Integer> contacts = profile(r.account()).contacts;
		if (a == r.account())
			r.fail("Bạn không thể thêm chính mình vào sổ liên hệ.");
		else if (contacts.contains(a.id))
			r.fail(a.name + " đã có trong sổ liên hệ của bạn.");
		else
		{
			contacts.add(a.id);
			r.reply(new Body().writeUTF("Đã thêm " + a.name + " vào sổ liên hệ."));
		}
	}

	/** {int userId}. Reply: UTF text, then the first page of the contacts left. */
	private void removeContact(Request r) throws IOException
	{
		Integer id = r.readInt();
		Account me = r.account();
		if (!profile(me).contacts.remove(id))
		{
			r.fail("Người này không có trong sổ liên hệ của bạn.");
			return;
		}
		Body b = new Body().writeUTF("Đã xóa " + server.accounts.byId(id).name + " khỏi sổ liên hệ.");
		r.reply(writePlayers(b, me, page(contactList(me), 0, PAGE_SIZE), true));
	}

	/** {UTF text}. Reply: UTF text. */
	private void feedback(Request r) throws IOException
	{
		String text = r.readUTF().trim();
		if (text.length() == 0)
		{
			r.fail("Vui lòng nhập nội dung góp ý");
			return;
		}
		feedback.add(new String[] { r.account().name, text });
		rewards().taskDone(r.account(), RewardService.TASK_FEEDBACK);
		r.reply(new Body().writeUTF("Cảm ơn bạn đã góp ý. Chúng tôi sẽ xem xét ý kiến của bạn."));
	}

	/** {UTF phone}: the invitation goes out by the SMS gateway. Reply: UTF text. */
	private void inviteSms(Request r) throws IOException
	{
		String phone = r.readUTF().trim();
		Account me = r.account();
		if (!phone.matches("(0|\\+?84)\\d{9,10}"))
			r.fail("Số điện thoại không hợp lệ");
		else if (phone.equals(me.phone))
			r.fail("Bạn không thể tự mời chính mình.");
		else
		{
			server.sendSms(phone, me.name + " moi ban choi game bai online. Tai game tai " + Seed.DOWNLOAD_URL + " va nhap ma gioi thieu " + me.name);
			r.reply(new Body().writeUTF("Lời mời đã được gửi tới số " + phone + "."));
		}
	}
}

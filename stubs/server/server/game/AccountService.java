// Stand-in for the game server's accounts and sessions: login, register, quick and Facebook login, and the login screen's other jobs.
package server.game;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import server.GameServer;

/**
 * Request and reply bodies are those documented at the client's handlers
 * (big.mobi.bigone.network.BO1MessageReader); the login request is built by BO1RequestBuilder.
 */
public class AccountService implements Service
{
	static final int TAG_LOGIN = 1;
	static final int TAG_QUICK_LOGIN = 2048;
	static final int TAG_FACEBOOK_LOGIN = 747;
	static final int TAG_FACEBOOK_HELP = 2053;
	static final int TAG_LINK_FACEBOOK = 756;
	static final int TAG_TERMS = 124;
	static final int TAG_FORGOT_PASSWORD = 125;
	static final int TAG_ACTIVATE = 127;
	static final int TAG_SERVER_LIST = 135;
	static final int TAG_PLAYER_SERVER = 147;
	static final int TAG_NEW_VERSION = 52;
	static final int TAG_PING = 200;
	static final int TAG_ACTIVE_PHONE = 207;
	static final int TAG_ACTIVE_CODE = 208;
	static final int TAG_FACEBOOK_TOKEN = 212;

	static final int LOGIN_ACCOUNT = 0;
	static final int LOGIN_REGISTER = 2;

	private GameServer server;
	private final Random random = new Random();
	/** Device ids by the imei of the device description, numbered as devices first log in. */
	private final Map<String, Integer> devices = new HashMap<String, Integer>();
	/** Activation started: account id to {phone, code}. */
	private final Map<Integer, String[]> activations = new HashMap<Integer, String[]>();

	@Override
	public void register(GameServer server)
	{
		this.server = server;
		server.onOpen(TAG_LOGIN, this::login);
		server.onOpen(TAG_QUICK_LOGIN, this::quickLogin);
		server.onOpen(TAG_FACEBOOK_LOGIN, this::facebookLogin);
		server.onOpen(TAG_FACEBOOK_HELP, this::facebookHelp);
		server.onOpen(TAG_TERMS, this::terms);
		server.onOpen(TAG_FORGOT_PASSWORD, this::forgotPassword);
		server.onOpen(TAG_PING, this::ping);
		server.onOpen(TAG_FACEBOOK_TOKEN, this::facebookToken);
		server.on(TAG_LINK_FACEBOOK, this::linkFacebook);
		server.on(TAG_ACTIVATE, this::activate);
		server.on(TAG_ACTIVE_PHONE, this::activePhone);
		server.on(TAG_ACTIVE_CODE, this::activeCode);
		server.on(TAG_SERVER_LIST, this::serverList);
		server.on(TAG_PLAYER_SERVER, this::playerServer);
		server.on(TAG_NEW_VERSION, this::newVersion);
	}

	/** The login request's fields, in their order. */
	private static class Login
	{
		String username, password, platform, description;
		int loginType, version, revision, lastNewsId;

		Login(Request r) throws IOException
		{
			username = r.readUTF();
			password = r.readUTF();
			loginType = r.readByte();
			platform = r.readUTF();
			description = r.readUTF();
			version = r.readShort();
			revision = r.readShort();
			lastNewsId = r.readShort();
		}
	}

	private static boolean isValidName(String name)
	{
		return name.matches("[A-Za-z0-9_]{4,20}");
	}

	/** A password opens the account when it is its password or the token of its last Facebook login. */
	private static boolean passwordOpens(Account a, String password)
	{
		return password.length() > 0 && (password.equals(a.password) || password.equals(a.facebookToken));
	}

	/** loginType 2 registers the account (reply: UTF text) without logging in; the others log in. */
	private void login(Request r) throws IOException
	{
		Login l = new Login(r);
		if (l.loginType == LOGIN_REGISTER)
		{
			if (!isValidName(l.username))
				r.fail("Tên đăng nhập không hợp lệ, phải có độ dài từ 4 đến 20 ký tự, không chứa ký tự đặc biệt.");
			else if (l.password.length() < 4)
				r.fail("Vui lòng nhập mật khẩu có ít nhất 4 ký tự");
			else if (server.accounts.byName(l.username) != null)
				r.fail("Tài khoản " + l.username + " đã có người dùng, vui lòng chọn tên khác.");
			else
			{
				server.accounts.create(l.username, l.password);
				r.reply(new Body().writeUTF("Đăng ký tài khoản " + l.username + " thành công. Mời bạn đăng nhập."));
			}
			return;
		}
		Account a = server.accounts.byName(l.username);
		if (a == null)
			r.fail("Tài khoản " + l.username + " không tồn tại.");
		else if (!passwordOpens(a, l.password))
			r.fail("Mật khẩu không đúng.");
		else
			loggedIn(r, a, l);
	}

	/** Username is the device account (or the name made for it at its first quick login), password the device id. */
	private void quickLogin(Request r) throws IOException
	{
		Login l = new Login(r);
		if (l.username.length() == 0 || l.password.length() == 0)
		{
			r.fail("Không đọc được tài khoản của máy.");
			return;
		}
		Account a = server.accounts.byDeviceAccount(l.username);
		if (a == null)
			a = server.accounts.byName(l.username);
		if (a == null)
		{
			a = server.accounts.create(freeName(l.username.split("@")[0]), l.password);
			a.deviceAccount = l.username;
			a.isGenerate = true;
		} else if (!passwordOpens(a, l.password))
		{
			r.fail("Mật khẩu không đúng.");
			return;
		}
		loggedIn(r, a, l);
	}

	/** A name of 4 to 20 letters, digits or underscores made from base, not yet taken. */
	private String freeName(String base)
	{
		base = base.replaceAll("[^A-Za-z0-9_]", "");
		if (base.length() < 4)
			base = "user" + base;
		if (base.length() > 16)
			base = base.substring(0, 16);
		String name = base;
		for (int i = 1; server.accounts.byName(name) != null; i++)
			name = base + i;
		return name;
	}

	/**
	 * byte isRequestFacebookAppId, then the login fields with username the Facebook id and
	 * password its token. Asking for the app id is answered with it (UTF).
	 */
	private void facebookLogin(Request r) throws IOException
	{
		if (r.readBoolean())
		{
			r.reply(new Body().writeUTF(Seed.FACEBOOK_APP_ID));
			return;
		}
		Login l = new Login(r);
		if (l.username.length() == 0 || l.password.length() == 0)
		{
			r.fail("Đăng nhập Facebook không thành công.");
			return;
		}
		Account a = server.accounts.byFacebookId(l.username);
		if (a == null)
		{
			a = server.accounts.create(freeName("fb" + l.username), "");
			a.facebookId = l.username;
			a.isGenerate = true;
		}
		a.facebookToken = l.password;
		loggedIn(r, a, l);
	}

	/**
	 * The login reply: int userid, UTF username, int status, int rights, int balance, int avatarId,
	 * boolean isGenerate, int allowGames, short validateCode, int deviceId, UTF hotLine,
	 * UTF photoServerIP, int defaultAvatarId, short count + {int roomType, int value} bet levels,
	 * short count + {int icon_index} system icons. Then each area's login pushes.
	 */
	private void loggedIn(Request r, Account a, Login l)
	{
		Session s = r.session;
		s.account = a;
		s.validateCode = (short) (1 + random.nextInt(Short.MAX_VALUE));
		s.version = l.version;
		s.device.clear();
		for (String field : l.description.split(";"))
		{
			int colon = field.indexOf(':');
			if (colon > 0)
				s.device.put(field.substring(0, colon), field.substring(colon + 1));
		}
		if (a.cp.length() == 0 && s.device.containsKey("APPID"))
			a.cp = s.device.get("APPID");
		if (a.inviter.length() == 0 && s.device.containsKey("iv"))
			a.inviter = s.device.get("iv");
		System.out.println("login " + a.name + ": " + l.description);
		String imei = s.device.containsKey("imei") ? s.device.get("imei") : "";
		if (!devices.containsKey(imei))
			devices.put(imei, devices.size() + 1);

		Body b = new Body().writeInt(a.id).writeUTF(a.name).writeInt(a.status).writeInt(a.rights).writeInt(a.balance).writeInt(a.avatarId)
				.writeBoolean(a.isGenerate).writeInt(a.allowGames).writeShort(s.validateCode).writeInt(devices.get(imei))
				.writeUTF(Seed.HOTLINE).writeUTF(Seed.PHOTO_URL).writeInt(Seed.DEFAULT_AVATAR_ID);
		b.writeShort(Seed.BET_LEVELS.length);
		for (int[] level : Seed.BET_LEVELS)
			b.writeInt(level[0]).writeInt(level[1]);
		b.writeShort(0);
		r.reply(b);
		server.loggedIn(s);
	}

	private void facebookHelp(Request r)
	{
		r.reply(new Body().writeUTF("Nếu không đăng nhập được bằng Facebook: kiểm tra kết nối mạng, đăng nhập lại ứng dụng Facebook "
				+ "trên máy rồi thử lại. Nếu vẫn lỗi, hãy đăng ký tài khoản thường hoặc gọi tổng đài " + Seed.HOTLINE + "."));
	}

	/** short count, then {UTF title, UTF text} per panel. */
	private void terms(Request r)
	{
		r.reply(new Body().writeShort(1).writeUTF("Quy định").writeUTF("1. Mỗi người chơi chỉ dùng tài khoản của mình và giữ kín mật khẩu.\n"
				+ "2. Không dùng lời lẽ thô tục, không lừa đảo, không mua bán xu ngoài trò chơi.\n"
				+ "3. Xu trong trò chơi chỉ dùng để giải trí, không quy đổi thành tiền.\n"
				+ "4. Tài khoản vi phạm có thể bị khóa mà không báo trước."));
	}

	/** {UTF username}: the password goes by SMS to the account's activated phone; the reply says where. */
	private void forgotPassword(Request r) throws IOException
	{
		String name = r.readUTF();
		Account a = server.accounts.byName(name);
		if (a == null)
			r.fail("Tài khoản " + name + " không tồn tại.");
		else if (a.phone.length() == 0)
			r.fail("Tài khoản " + a.name + " chưa kích hoạt số điện thoại nên không lấy lại được mật khẩu. Vui lòng gọi tổng đài " + Seed.HOTLINE + ".");
		else
		{
			server.sendSms(a.phone, "Mat khau cua tai khoan " + a.name + " la: " + a.password);
			r.reply(new Body().writeUTF("Mật khẩu của tài khoản " + a.name + " đã được gửi tới số điện thoại ***" + a.phone.substring(a.phone.length() - 3) + "."));
		}
	}

	private void ping(Request r)
	{
		r.reply();
	}

	/** {UTF appId, UTF token}: kept for a Facebook-linked account; no reply. */
	private void facebookToken(Request r) throws IOException
	{
		r.readUTF();
		String token = r.readUTF();
		Account a = r.account();
		if (a != null && a.facebookId.length() > 0)
			a.facebookToken = token;
	}

	/** {UTF facebookId, UTF token}: later Facebook logins with that id open this account. */
	private void linkFacebook(Request r) throws IOException
	{
		String facebookId = r.readUTF();
		String token = r.readUTF();
		Account other = server.accounts.byFacebookId(facebookId);
		if (facebookId.length() == 0 || token.length() == 0)
			r.fail("Đăng nhập Facebook không thành công.");
		else if (other != null && other != r.account())
			r.fail("Tài khoản Facebook này đã gắn với tài khoản " + other.name + ".");
		else
		{
			r.account().facebookId = facebookId;
			r.account().facebookToken = token;
			r.reply(new Body().writeUTF("Tài khoản " + r.account().name + " đã được gắn với Facebook."));
		}
	}

	/** Reply: UTF text for the phone step ("" keeps the client's own). */
	private void activate(Request r)
	{
		if ((r.account().status & 0x04) != 0)
			r.fail("Tài khoản của bạn đã được kích hoạt.");
		else
			r.reply(new Body().writeUTF(""));
	}

	/** {UTF phone}: a code goes to it by SMS. Reply: UTF text for the code step. */
	private void activePhone(Request r) throws IOException
	{
		String phone = r.readUTF();
		Account a = r.account();
		if ((a.status & 0x04) != 0)
		{
			r.fail("Tài khoản của bạn đã được kích hoạt.");
			return;
		}
		if (!phone.matches("(0|\\+?84)\\d{9,10}"))
		{
			r.fail("Số điện thoại không hợp lệ");
			return;
		}
		for (Account other : server.accounts.all())
			if (other != a && other.phone.equals(phone))
			{
				r.fail("Số điện thoại này đã được dùng cho tài khoản khác.");
				return;
			}
		String code = String.format("%06d", random.nextInt(1000000));
		activations.put(a.id, new String[] { phone, code });
		server.sendSms(phone, "Ma xac thuc tai khoan " + a.name + ": " + code);
		r.reply(new Body().writeUTF("Mã xác thực đã được gửi tới số " + phone + ". Nhập mã đó để kích hoạt tài khoản."));
	}

	/** {UTF code}. Reply: int status (with 0x04 activated), UTF text. */
	private void activeCode(Request r) throws IOException
	{
		String code = r.readUTF();
		Account a = r.account();
		String[] started = activations.get(a.id);
		if (started == null)
			r.fail("Vui lòng nhập số điện thoại để nhận mã xác thực trước.");
		else if (!started[1].equals(code))
			r.fail("Mã xác thực không đúng.");
		else
		{
			activations.remove(a.id);
			a.phone = started[0];
			a.status |= 0x04;
			r.reply(new Body().writeInt(a.status).writeUTF("Tài khoản của bạn đã được kích hoạt với số điện thoại " + a.phone + "."));
		}
	}

	private Body serverEntry(Body b)
	{
		return b.writeInt(Seed.SERVER_ID).writeUTF(Seed.SERVER_NAME).writeUTF(Seed.SERVER_HOST).writeShort(server.getPort());
	}

	/** short count, then {int serverId, UTF serverName, UTF serverIP, short serverPort}. */
	private void serverList(Request r)
	{
		r.reply(serverEntry(new Body().writeShort(1)));
	}

	/** {int userId}. Reply: the entry of the server that player is on. */
	private void playerServer(Request r) throws IOException
	{
		int userId = r.readInt();
		Account a = server.accounts.byId(userId);
		if (a == null || server.sessionOf(userId) == null)
			r.fail("Người chơi này hiện không trực tuyến.");
		else
			r.reply(serverEntry(new Body()));
	}

	/** Reply: UTF text, from the version the client logged in with. */
	private void newVersion(Request r)
	{
		if (r.session.version >= Seed.LATEST_VERSION)
			r.reply(new Body().writeUTF("Bạn đang dùng phiên bản mới nhất."));
		else
			r.reply(new Body().writeUTF("Đã có phiên bản mới, mời bạn tải tại " + Seed.DOWNLOAD_URL));
	}
}

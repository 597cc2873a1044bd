package big.mobi.bigone.network;

import android.util.Log;

import big.game.group.BO1CWaitingBox;
import big.game.group.BO1GameCmd;
import big.game.group.BO1LoginScreen;
import big.game.group.BO1MainMenuScreen;
import big.game.group.BO1TextScreen;
import big.game.group.ContextB1;
import big.game.group.User;
import big.mobi.bigone.data.BO1RMessage;
import big.mobi.bigone.data.BO1RequestingMessage;
import big.mobi.bigone.data.WMessage;
import big.mobi.bigone.data.item.BO1ItemServer;
import big.mobi.bigone.data.item.BO1ItemSystemIcon;

import item.BetItem;

import java.io.IOException;
import java.util.HashMap;

import org.cocos2d.actions.instant.CCCallFunc;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCSequence;

import utils.FBUtils;

/**
 * The game server's messages, on the main thread (BO1GameCmd.onMessage): one table of handlers by
 * tag, filled by the readers of the areas, and what all messages share. The login and account
 * session replies are read here.
 *
 * A reply has the tag and m_sequence of its request (the c_request type, or a BO1GameCmd send's
 * tag). Status 0 is success; any other status is a refusal whose body is one UTF message, shown
 * with ContextB1.errorAlert unless the tag has a failure handler of its own. The reply that the
 * waiting box waits for closes it first; the reply of a c_request that no longer counts (its box
 * cancelled or timed out) is dropped, while one that a later request took the box from is still read. A push is no reply: m_sequence 0 and a tag of its own,
 * documented at its handler. Every body is documented once, at its handler.
 */
public class BO1MessageReader
{
	public static final int TAG_LOGIN = 1;
	public static final int TAG_QUICK_LOGIN = 2048;
	public static final int TAG_FACEBOOK_LOGIN = 747;
	public static final int TAG_FACEBOOK_HELP = 2053;
	public static final int TAG_LINK_FACEBOOK = 756;
	public static final int TAG_TERMS = 124;
	public static final int TAG_FORGOT_PASSWORD = 125;
	public static final int TAG_ACTIVATE = 127;
	public static final int TAG_SERVER_LIST = 135;
	public static final int TAG_PLAYER_SERVER = 147;
	public static final int TAG_NEW_VERSION = 52;

	/** A reply handler, in the convention of MessageFileReader. */
	public interface Handler
	{
		void on(int length, short tag, byte status, int m_sequence, int s_sequence, byte[] data) throws IOException;
	}

	private static final HashMap<Short, Handler> handlers = new HashMap<Short, Handler>();
	private static final HashMap<Short, Handler> failureHandlers = new HashMap<Short, Handler>();

	private static final BO1MessageReader inStance = new BO1MessageReader();
	/** The readers of the other areas; each one's constructor registers its tags. */
	private static final Object[] areaReaders = {
		new LobbyReader(),
		new BlogReader(),
		new AccountReader(),
		new GroupReader(),
	};

	/** success handles status 0; a refusal is shown with errorAlert. */
	public static void on(int tag, Handler success)
	{
		handlers.put((short) tag, success);
	}

	/** failure handles the refusals of tag instead of errorAlert. */
	public static void on(int tag, Handler success, Handler failure)
	{
		handlers.put((short) tag, success);
		failureHandlers.put((short) tag, failure);
	}

	public BO1MessageReader()
	{
		on(TAG_LOGIN, this::onLogin, this::onLoginFailed);
		on(TAG_QUICK_LOGIN, this::onLogin, this::onLoginFailed);
		on(TAG_FACEBOOK_LOGIN, this::onLogin, this::onLoginFailed);
		on(BO1GameCmd.TAG_PING, this::onPing);
		on(TAG_FACEBOOK_HELP, this::onTextNotice);
		on(TAG_NEW_VERSION, this::onTextNotice);
		on(TAG_LINK_FACEBOOK, this::onTextNotice);
		on(TAG_TERMS, this::onTerms);
		on(TAG_FORGOT_PASSWORD, this::onForgotPassword);
		on(TAG_ACTIVATE, this::onActivate);
		on(BO1GameCmd.TAG_ACTIVE_PHONE, this::onActivePhone);
		on(BO1GameCmd.TAG_ACTIVE_CODE, this::onActiveCode);
		on(TAG_SERVER_LIST, this::onServerList);
		on(TAG_PLAYER_SERVER, this::onPlayerServer);
	}

	/** Records a c_request just sent, so that its reply is known (at most MAX_REQUESTING_MESSAGES are kept). */
	public static void requestSent(int type)
	{
		ContextB1.requestMessages.add(new BO1RequestingMessage(type, WMessage.m_sequence, ContextB1.s_sequence, 0));
		while (ContextB1.requestMessages.size() > ContextB1.MAX_REQUESTING_MESSAGES)
			ContextB1.requestMessages.remove(0);
	}

	/** The waited request no longer counts (its box cancelled or timed out): its reply will be dropped. */
	public static void dropWaitingRequest()
	{
		BO1RequestingMessage waiting = ContextB1.waitingRequestMessage;
		for (BO1RequestingMessage r : ContextB1.requestMessages)
			if (r.m_sequence == waiting.m_sequence && r.tag == waiting.tag)
				r.status = -1;
		waiting.set(-1, -1, -1, -1);
	}

	public static void dispatch(BO1RMessage msg)
	{
		ContextB1.s_sequence = msg.s_sequence;
		ContextB1.keepAliveTick = ContextB1.KEEP_ALIVE_TIME_ITV;

		BO1RequestingMessage request = null;
		for (BO1RequestingMessage r : ContextB1.requestMessages)
			if (r.m_sequence == msg.m_sequence && r.tag == msg.tag)
				request = r;
		if (request != null)
		{
			ContextB1.requestMessages.remove(request);
			if (request.status == -1)
				return;
			BO1RequestingMessage waiting = ContextB1.waitingRequestMessage;
			if (waiting.m_sequence == msg.m_sequence && waiting.tag == msg.tag)
			{
				waiting.set(-1, -1, -1, -1);
				BO1CWaitingBox.getInstance().closeWaitingBox();
			}
		}

		Handler handler = (msg.status == 0 ? handlers : failureHandlers).get(msg.tag);
		try
		{
			if (handler != null)
				handler.on(msg.length, msg.tag, msg.status, msg.m_sequence, msg.s_sequence, msg.data);
			else if (msg.status != 0)
				ContextB1.errorAlert(new BO1RMessage(msg.data).readUTF());
		} catch (IOException e)
		{
			Log.w("BO1MessageReader", "bad message tag=" + msg.tag + ": " + e);
		}
	}

	/** Back to the login screen (which closes the connection) when not there, with the message. */
	private static void backToLogin(String text)
	{
		if (!(ContextB1.currentScreen instanceof BO1LoginScreen))
			ContextB1.setScreen(BO1LoginScreen.getInstance(), 0);
		ContextB1.errorAlert(text);
	}

	/**
	 * The connection ended without closeConnection (the server closed it, or it could not be
	 * made). Logged in: back to the login screen (closeConnectionAndReturn), where the notice
	 * shows once the screen is in; else the login screen with the message.
	 */
	public static void onConnectionLost(BO1GameCmd cmd)
	{
		if (ContextB1.gameCmd != cmd)
			return;
		if (ContextB1.isLogined)
		{
			ContextB1.closeConnectionAndReturn();
			BO1LoginScreen.getInstance().runAction(CCSequence.actions(CCDelayTime.action(0.6f), CCCallFunc.action(inStance, "showConnectionLost")));
		} else
		{
			ContextB1.closeConnection();
			backToLogin("Không kết nối được tới máy chủ, vui lòng thử lại sau.");
		}
	}

	public void showConnectionLost()
	{
		ContextB1.errorAlert("Mất kết nối tới máy chủ, vui lòng đăng nhập lại.");
	}

	/**
	 * The waiting box waited REQUEST_TIMEOUT_ITV: its request no longer counts. Before login the
	 * connection is dropped and the login screen shown, so that the next try connects anew.
	 */
	public static void onRequestTimeOut()
	{
		dropWaitingRequest();
		String text = "Máy chủ không trả lời, vui lòng thử lại sau.";
		if (ContextB1.isLogined)
			ContextB1.errorAlert(text);
		else
		{
			ContextB1.closeConnection();
			backToLogin(text);
		}
	}

	/**
	 * Login (1, also register with loginType 2), quick login (2048), Facebook login (747): int
	 * userid, UTF username, int status, int rights, int balance, int avatarId, boolean isGenerate,
	 * int allowGames, short validateCode (in the header of every later request), int deviceId,
	 * UTF hotLine, UTF photoServerIP, int defaultAvatarId, short count + {int roomType, int value}
	 * (betList), short count + {int icon_index} (systemIconIds). What the areas tell at login comes
	 * as their pushes right after. A 747 sent with isRequestFacebookAppId gets UTF appId instead.
	 * Registering (1 with loginType 2) logs nobody in: UTF text, and the new name goes into the
	 * login panel for the login that follows.
	 */
	public void onLogin(int length, short tag, byte status, int m_sequence, int s_sequence, byte[] data) throws IOException
	{
		BO1RMessage rMessage = new BO1RMessage(data);
		if (tag == TAG_LOGIN && ContextB1.user.loginType == 2)
		{
			BO1LoginScreen.getInstance().setAccountText(ContextB1.user.username);
			ContextB1.showCNotifyMessage(-1, rMessage.readUTF(), ContextB1.currentScreen);
			return;
		}
		if (tag == TAG_FACEBOOK_LOGIN && ContextB1.isRequestFacebookAppId)
		{
			ContextB1.isRequestFacebookAppId = false;
			FBUtils.getInstance().setApplicationId(rMessage.readUTF());
			if (!(ContextB1.currentScreen instanceof BO1LoginScreen))
				ContextB1.setScreen(BO1LoginScreen.getInstance(), 0);
			return;
		}
		User user = ContextB1.user;
		user.userid = rMessage.readInt();
		user.username = rMessage.readUTF();
		user.status = rMessage.readInt();
		user.rights = rMessage.readInt();
		user.balance = rMessage.readInt();
		user.avatarId = rMessage.readInt();
		user.isGenerate = rMessage.readBoolean();
		user.allowGames = rMessage.readInt();
		ContextB1.validateCode = rMessage.readShort();
		ContextB1.deviceId = rMessage.readInt();
		ContextB1.hotLine = rMessage.readUTF();
		ContextB1.photoServerIP = rMessage.readUTF();
		ContextB1.defaultAvatarId = rMessage.readInt();
		BetItem[] bets = new BetItem[rMessage.readShort()];
		for (int i = 0; i < bets.length; i++)
		{
			bets[i] = new BetItem();
			bets[i].roomType = rMessage.readInt();
			bets[i].value = rMessage.readInt();
		}
		ContextB1.betList = bets;
		BO1ItemSystemIcon[] icons = new BO1ItemSystemIcon[rMessage.readShort()];
		for (int i = 0; i < icons.length; i++)
		{
			icons[i] = new BO1ItemSystemIcon();
			icons[i].icon_index = rMessage.readInt();
		}
		ContextB1.systemIconIds = icons;

		ContextB1.isLogined = true;
		ContextB1.saveUserDataStore();
		ContextB1.onLogin();
		ContextB1.setScreen(BO1MainMenuScreen.getInstance(), 1);
	}

	/** A refused login: the login screen (from the splash or a server switch too) with the server's message. */
	public void onLoginFailed(int length, short tag, byte status, int m_sequence, int s_sequence, byte[] data) throws IOException
	{
		backToLogin(new BO1RMessage(data).readUTF());
	}

	/** Ping (BO1GameCmd.TAG_PING, from ContextB1.onTick): empty; every message restarts keepAliveTick. */
	public void onPing(int length, short tag, byte status, int m_sequence, int s_sequence, byte[] data)
	{
	}

	/** Facebook login help (2053), new version check (52), link the account with Facebook (756): UTF text, shown as a notice. */
	public void onTextNotice(int length, short tag, byte status, int m_sequence, int s_sequence, byte[] data) throws IOException
	{
		ContextB1.showCNotifyMessage(-1, new BO1RMessage(data).readUTF(), ContextB1.currentScreen);
	}

	/** Terms of use (124): short count, then {UTF title, UTF text} per panel; shown on BO1TextScreen, back to the login screen. */
	public void onTerms(int length, short tag, byte status, int m_sequence, int s_sequence, byte[] data) throws IOException
	{
		BO1TextScreen textScreen = readTextScreen(data);
		textScreen.setParentB1(null);
		ContextB1.setScreen(textScreen, 1);
	}

	/** short count, then {UTF title, UTF text} per panel: put on BO1TextScreen, which is returned. */
	static BO1TextScreen readTextScreen(byte[] data) throws IOException
	{
		BO1RMessage rMessage = new BO1RMessage(data);
		int count = rMessage.readShort();
		String[] titles = new String[count];
		String[] texts = new String[count];
		for (int i = 0; i < count; i++)
		{
			titles[i] = rMessage.readUTF();
			texts[i] = rMessage.readUTF();
		}
		BO1TextScreen textScreen = BO1TextScreen.getInstance();
		textScreen.setText(count, titles, texts);
		return textScreen;
	}

	/** Forgot password (125, {username}): UTF text saying where the password went; the name goes into the login panel. */
	public void onForgotPassword(int length, short tag, byte status, int m_sequence, int s_sequence, byte[] data) throws IOException
	{
		BO1LoginScreen.getInstance().setAccountText(ContextB1.user.username);
		ContextB1.showCNotifyMessage(-1, new BO1RMessage(data).readUTF(), ContextB1.currentScreen);
	}

	/** Activate account (127): UTF text ("" keeps the box's own) for the phone step of ActivePhoneLayer. */
	public void onActivate(int length, short tag, byte status, int m_sequence, int s_sequence, byte[] data) throws IOException
	{
		ContextB1.showActiveAccount(false, new BO1RMessage(data).readUTF(), ContextB1.currentScreen);
	}

	/** BO1GameCmd.sendActivePhone: UTF text for the code step (the code went to the phone). */
	public void onActivePhone(int length, short tag, byte status, int m_sequence, int s_sequence, byte[] data) throws IOException
	{
		ContextB1.showActiveAccount(true, new BO1RMessage(data).readUTF(), ContextB1.currentScreen);
	}

	/** BO1GameCmd.sendActiveCode: int status (0x04 set: activated), UTF text. */
	public void onActiveCode(int length, short tag, byte status, int m_sequence, int s_sequence, byte[] data) throws IOException
	{
		BO1RMessage rMessage = new BO1RMessage(data);
		ContextB1.user.status = rMessage.readInt();
		ContextB1.showCNotifyMessage(-1, rMessage.readUTF(), ContextB1.currentScreen);
	}

	private static BO1ItemServer readServer(BO1RMessage rMessage) throws IOException
	{
		BO1ItemServer server = new BO1ItemServer();
		server.serverId = rMessage.readInt();
		server.serverName = rMessage.readUTF();
		server.serverIP = rMessage.readUTF();
		server.serverPort = rMessage.readShort();
		return server;
	}

	/** Server list (135): short count, then {int serverId, UTF serverName, UTF serverIP, short serverPort}. */
	public void onServerList(int length, short tag, byte status, int m_sequence, int s_sequence, byte[] data) throws IOException
	{
		BO1RMessage rMessage = new BO1RMessage(data);
		BO1ItemServer[] servers = new BO1ItemServer[rMessage.readShort()];
		for (int i = 0; i < servers.length; i++)
			servers[i] = readServer(rMessage);
		BO1MainMenuScreen.getInstance().showServerList(servers);
	}

	/**
	 * That player's server (147, {userId}): one entry as in 135. The switch goes as
	 * BO1MainMenuScreen.onOptionMenuServerList does it: this connection closed, then login again
	 * on the new one 3 s later (onConnectServer).
	 */
	public void onPlayerServer(int length, short tag, byte status, int m_sequence, int s_sequence, byte[] data) throws IOException
	{
		BO1ItemServer server = readServer(new BO1RMessage(data));
		ContextB1.serverIP = server.serverIP;
		ContextB1.serverPort = server.serverPort;
		ContextB1.gameCmd.closeConnection(-1);
		ContextB1.gameCmd = null;
		ContextB1.isLogined = false;
		ContextB1.user.loginType = 0;
		ContextB1.c_request();
		ContextB1.currentScreen.runAction(CCSequence.actions(CCDelayTime.action(3f), CCCallFunc.action(BO1MainMenuScreen.getInstance(), "onConnectServer")));
	}
}

package big.game.group;

import android.util.Log;

import big.mobi.bigone.data.BO1RMessage;
import big.mobi.bigone.data.WMessage;
import big.mobi.bigone.network.BO1MessageReader;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The game-server connection (ContextB1.serverIP:serverPort; the system property "b1.host"
 * replaces the host). Messages are queued and written in order by a writer thread, which
 * connects first; a reader thread hands each reply to onMessage on the main thread. A connection
 * that ends by itself goes to BO1MessageReader.onConnectionLost.
 */
public class BO1GameCmd {

	// Tags of the sends that have no c_request type of their own.
	public static final int TAG_PING = 200;
	public static final int TAG_TURN_BACK_MAIN_MENU = 201;
	public static final int TAG_BLOG_MAINMENU = 202;
	public static final int TAG_BLOG_DELETE_OBJECT = 203;
	public static final int TAG_BLOG_UPDATE_NOTIFICATION = 204;
	public static final int TAG_DELETE_FRIEND = 205;
	public static final int TAG_CARD_INPUT = 206;
	public static final int TAG_ACTIVE_PHONE = 207;
	public static final int TAG_ACTIVE_CODE = 208;
	public static final int TAG_ROLL_LUCKY_CIRCLE = 209;
	public static final int TAG_LIST_EXIST_GAME = 210;
	public static final int TAG_GET_PHOTO = 211;
	public static final int TAG_FACEBOOK_TOKEN = 212;
	public static final int TAG_FACEBOOK_RESULT = 213;
	public static final int TAG_GAME_PLAYER_INFO = 214;
	public static final int TAG_ON_OFF_CHAT_ON_BOARD = 215;
	public static final int TAG_KICK_PLAYER = 216;
	public static final int TAG_CHANGE_BET = 217;
	// These share the c_request type that carries the same data.
	public static final int TAG_ADD_CONTACT = 30;
	public static final int TAG_MAKE_FRIEND_REQUEST = 72;
	public static final int TAG_JOIN_GROUP = 117;

	private static final byte[] STOP = new byte[0];

	public static int attemptConnectCount = 0;

	public volatile boolean isWorking = false;
	private volatile boolean closed = false;
	private GameCmdBuff buff = new GameCmdBuff();
	private LinkedBlockingQueue<byte[]> outQueue = new LinkedBlockingQueue<byte[]>();

	/** A connection's socket. Closed connections wait in ContextB1.closingGameCmdList until closeAllPendingConnection. */
	public static class GameCmdBuff {
		Socket socket;

		synchronized void close() {
			try {
				if (socket != null)
					socket.close();
			} catch (IOException e) {
			}
		}
	}

	/** Starts connecting; messages sent meanwhile wait in the queue. Connections closed earlier are closed for good now. */
	public BO1GameCmd() {
		closeAllPendingConnection();
		attemptConnectCount++;
		ContextB1.isConnecting = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				runWriter();
			}
		}, "BO1GameCmd-writer").start();
	}

	private void runWriter() {
		try {
			Socket socket = new Socket(System.getProperty("b1.host", ContextB1.serverIP), ContextB1.serverPort & 0xFFFF);
			synchronized (this) {
				if (closed) {
					socket.close();
					return;
				}
				buff.socket = socket;
				isWorking = true;
			}
			ContextB1.isConnecting = false;
			attemptConnectCount = 0;
			new Thread(new Runnable() {
				@Override
				public void run() {
					runReader();
				}
			}, "BO1GameCmd-reader").start();
			OutputStream out = socket.getOutputStream();
			for (byte[] data = outQueue.take(); data != STOP; data = outQueue.take()) {
				out.write(data);
				out.flush();
			}
		} catch (Exception e) {
			ContextB1.isConnecting = false;
			lost(e);
		}
	}

	private void runReader() {
		try {
			DataInputStream in = new DataInputStream(new BufferedInputStream(buff.socket.getInputStream()));
			while (true) {
				final BO1RMessage msg = BO1RMessage.read(in);
				AppDelegate.getInstance().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						onMessage(msg);
					}
				});
			}
		} catch (IOException e) {
			lost(e);
		}
	}

	private void lost(Exception e) {
		if (!closed) {
			Log.w("BO1GameCmd", "connection lost: " + e);
			closeConnection(0);
			AppDelegate.getInstance().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					BO1MessageReader.onConnectionLost(BO1GameCmd.this);
				}
			});
		}
	}

	/** The single dispatch point of the server's messages, on the main thread; a closed connection's are dropped. */
	public void onMessage(BO1RMessage msg) {
		if (ContextB1.gameCmd != this)
			return;
		BO1MessageReader.dispatch(msg);
	}

	/** Frames msg with the next m_sequence and queues it. */
	public synchronized void send(WMessage msg) {
		outQueue.add(msg.toByteArray());
	}

	/** Raw bytes written right after the previous message (uploads). */
	public synchronized void sendData(byte[] data) {
		outQueue.add(data);
	}

	/** Stops writing (queued messages still go out) and leaves the socket for closeAllPendingConnection. */
	public void closeConnection(int reason) {
		synchronized (this) {
			if (closed)
				return;
			closed = true;
			isWorking = false;
		}
		outQueue.add(STOP);
		ContextB1.closingGameCmdList.add(buff);
	}

	public void stop() {
		closeConnection(-1);
		buff.close();
	}

	public static void closeAllPendingConnection() {
		while (!ContextB1.closingGameCmdList.isEmpty())
			ContextB1.closingGameCmdList.remove(0).close();
	}

	public void sendPingReq() {
		send(new WMessage(TAG_PING));
		ContextB1.keepAliveTick = ContextB1.KEEP_ALIVE_TIME_ITV;
	}

	public void sendTurnBackMainMenu() {
		send(new WMessage(TAG_TURN_BACK_MAIN_MENU));
	}

	public void sendBlogMainmenuReq(int userId) {
		send(new WMessage(TAG_BLOG_MAINMENU).writeInt(userId));
	}

	public void sendBlogDeleteObjectReq(int nodeId, int ownerId, byte nodeType) {
		send(new WMessage(TAG_BLOG_DELETE_OBJECT).writeInt(nodeId).writeInt(ownerId).writeByte(nodeType));
	}

	public void sendBlogUpdateNotificationReq(int objectNodeId, byte notificationType, byte flag) {
		send(new WMessage(TAG_BLOG_UPDATE_NOTIFICATION).writeInt(objectNodeId).writeByte(notificationType).writeByte(flag));
	}

	public void sendDeleteFriendReq(int myId, int friendId) {
		send(new WMessage(TAG_DELETE_FRIEND).writeInt(myId).writeInt(friendId));
	}

	public void sendJoinGroupReq(int userId, int groupId, byte action) {
		send(new WMessage(TAG_JOIN_GROUP).writeInt(userId).writeInt(groupId).writeByte(action));
	}

	/** A list goes as a short count, then its elements. */
	public void sendCardInput(short cardId, String[] fields) {
		WMessage msg = new WMessage(TAG_CARD_INPUT).writeShort(cardId).writeShort(fields.length);
		for (String field : fields)
			msg.writeUTF(field);
		send(msg);
	}

	public void sendActivePhone(String phone) {
		send(new WMessage(TAG_ACTIVE_PHONE).writeUTF(phone));
	}

	public void sendActiveCode(String code) {
		send(new WMessage(TAG_ACTIVE_CODE).writeUTF(code));
	}

	public void sendRollLuckyCircleEx() {
		send(new WMessage(TAG_ROLL_LUCKY_CIRCLE));
	}

	public void sendListExistGame(int mode, String packages) {
		send(new WMessage(TAG_LIST_EXIST_GAME).writeInt(mode).writeUTF(packages));
	}

	/**
	 * Called by the photo thread (BO1RunnableUrlPhoto); sent from the main thread, so that it takes
	 * no m_sequence between a c_request's send and ContextB1's reading of it.
	 */
	public void sendGetPhotoReq(final int photoNodeId, final byte dimensionType, final short width, final short height) {
		AppDelegate.getInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				send(new WMessage(TAG_GET_PHOTO).writeInt(photoNodeId).writeByte(dimensionType).writeShort(width).writeShort(height));
			}
		});
	}

	public void sendFacebookToken(String appId, String token) {
		send(new WMessage(TAG_FACEBOOK_TOKEN).writeUTF(appId).writeUTF(token));
	}

	public void sendFacebookResult(int kind, String text, ArrayList<String> ids) {
		WMessage msg = new WMessage(TAG_FACEBOOK_RESULT).writeInt(kind).writeUTF(text).writeShort(ids.size());
		for (String id : ids)
			msg.writeUTF(id);
		send(msg);
	}

	public void sendGetGamePlayerInfo(int userId, byte gameId) {
		send(new WMessage(TAG_GAME_PLAYER_INFO).writeInt(userId).writeByte(gameId));
	}

	public void sendMakeFriendRequestReq(int myId, int userId) {
		send(new WMessage(TAG_MAKE_FRIEND_REQUEST).writeInt(myId).writeInt(userId));
	}

	public void sendOnOffChatOnBoardReq(int flag, int userId) {
		send(new WMessage(TAG_ON_OFF_CHAT_ON_BOARD).writeInt(flag).writeInt(userId));
	}

	public void sendAddToContactList(int userId) {
		send(new WMessage(TAG_ADD_CONTACT).writeInt(userId));
	}

	public void sendKickPlayer(int userId) {
		send(new WMessage(TAG_KICK_PLAYER).writeInt(userId));
	}

	public void sendChangeBet(int bet) {
		send(new WMessage(TAG_CHANGE_BET).writeInt(bet));
	}
}

// Stand-in for the game's server (127.0.0.1:23456): accounts, sessions and every area's state in memory, answered in the client's message format.
package server;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import server.game.AccountService;
import server.game.Accounts;
import server.game.Handler;
import server.game.Request;
import server.game.Service;
import server.game.Session;

/**
 * Each connection is read on its own thread; every request goes to the handler of its tag (the
 * client's request type), one at a time under this server's lock, and every answer is computed
 * from the request and the state. A tag without a handler is refused with a message, as is a
 * handler added with on (not onOpen) before a login on that connection.
 */
public class GameServer
{
	public static final int PORT = 23456;

	private final int port;
	private ServerSocket serverSocket;
	private final Map<Short, Handler> handlers = new HashMap<Short, Handler>();
	private final Map<Short, Boolean> needsLogin = new HashMap<Short, Boolean>();
	private final List<Service> services = new ArrayList<Service>();
	private final List<Session> sessions = new ArrayList<Session>();
	private final LinkedList<String[]> sms = new LinkedList<String[]>();

	/** Every account; the areas keep their own state in their services. */
	public final Accounts accounts = new Accounts();

	public GameServer()
	{
		this(PORT);
	}

	/** Port 0 takes a free port; getPort() tells which. */
	public GameServer(int port)
	{
		this.port = port;
		// The areas, one line each.
		add(new AccountService());
		add(new server.game.AccountExtrasService()); add(new server.game.ShopService()); add(new server.game.RewardService());
		add(new server.game.LobbyService());
		add(new server.game.BlogService());
		add(new server.game.GroupService());
	}

	private void add(Service service)
	{
		services.add(service);
		service.register(this);
	}

	/** A handler for requests of a logged-in connection. */
	public void on(int tag, Handler handler)
	{
		handlers.put((short) tag, handler);
		needsLogin.put((short) tag, true);
	}

	/** A handler for requests that need no login (login itself, the login screen's jobs, ping). */
	public void onOpen(int tag, Handler handler)
	{
		handlers.put((short) tag, handler);
		needsLogin.put((short) tag, false);
	}

	/** The running service of that class, for an area that needs another's state. */
	public synchronized <T extends Service> T service(Class<T> type)
	{
		for (Service s : services)
			if (type.isInstance(s))
				return type.cast(s);
		return null;
	}

	public synchronized int getPort()
	{
		return serverSocket != null ? serverSocket.getLocalPort() : port;
	}

	public synchronized void start() throws IOException
	{
		ServerSocket ss = new ServerSocket();
		ss.setReuseAddress(true);
		ss.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
		serverSocket = ss;
		Thread t = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				accept(ss);
			}
		}, "GameServer");
		t.setDaemon(true);
		t.start();
	}

	/** Closes the listener and every connection. */
	public void stop()
	{
		List<Session> open;
		synchronized (this)
		{
			if (serverSocket == null)
				return;
			try
			{
				serverSocket.close();
			} catch (IOException e)
			{
			}
			serverSocket = null;
			open = new ArrayList<Session>(sessions);
		}
		for (Session s : open)
			s.close();
	}

	private void accept(ServerSocket ss)
	{
		while (true)
		{
			final Socket socket;
			try
			{
				socket = ss.accept();
			} catch (IOException e)
			{
				return;
			}
			Thread t = new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					serve(socket);
				}
			}, "GameServer-client");
			t.setDaemon(true);
			t.start();
		}
	}

	private void serve(Socket socket)
	{
		Session session = null;
		try
		{
			DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
			session = new Session(socket, in);
			synchronized (this)
			{
				sessions.add(session);
			}
			while (true)
			{
				int length = in.readInt();
				short tag = in.readShort();
				in.readByte();
				int mSequence = in.readInt();
				int sSequence = in.readInt();
				short validateCode = in.readShort();
				byte[] body = new byte[length];
				in.readFully(body);
				handle(new Request(session, tag, mSequence, sSequence, validateCode, body));
			}
		} catch (IOException e)
		{
			// the client closed the connection
		} finally
		{
			try
			{
				socket.close();
			} catch (IOException e)
			{
			}
			if (session != null)
				closed(session);
		}
	}

	private synchronized void handle(Request r) throws IOException
	{
		Handler handler = handlers.get(r.tag);
		if (handler == null)
			r.fail("Chức năng này chưa được hỗ trợ.");
		else if (needsLogin.get(r.tag) && !r.session.isLoggedIn())
			r.fail("Bạn chưa đăng nhập.");
		else if (needsLogin.get(r.tag) && r.validateCode != r.session.validateCode)
			r.fail("Phiên đăng nhập không hợp lệ, vui lòng đăng nhập lại.");
		else
		{
			try
			{
				handler.handle(r);
			} catch (EOFException e)
			{
				r.fail("Yêu cầu không hợp lệ.");
			} catch (RuntimeException e)
			{
				e.printStackTrace();
				if (!r.isAnswered())
					r.fail("Máy chủ gặp lỗi, vui lòng thử lại.");
			}
		}
	}

	private synchronized void closed(Session session)
	{
		sessions.remove(session);
		for (Service s : services)
			s.onClose(session);
	}

	/** Called by the login handler right after its reply: each area pushes what the client learns at login. */
	public synchronized void loggedIn(Session session)
	{
		for (Service s : services)
			s.onLogin(session);
	}

	/** The connections open now. */
	public synchronized List<Session> sessions()
	{
		return new ArrayList<Session>(sessions);
	}

	/** The connection the account is logged in on, or null when it is offline. */
	public synchronized Session sessionOf(int accountId)
	{
		for (Session s : sessions)
			if (s.account != null && s.account.id == accountId)
				return s;
		return null;
	}

	/** Stand-in for the SMS gateway: the text is printed and kept. */
	public synchronized void sendSms(String phone, String text)
	{
		System.out.println("sms " + phone + ": " + text);
		sms.add(new String[] { phone, text });
	}

	/** The texts sent to phone, oldest first. */
	public synchronized List<String> smsTo(String phone)
	{
		List<String> texts = new ArrayList<String>();
		for (String[] m : sms)
			if (m[0].equals(phone))
				texts.add(m[1]);
		return texts;
	}
}

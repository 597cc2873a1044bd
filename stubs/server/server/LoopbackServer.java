// Stand-in part: the accept loop and stop() that the file server and the config web server stand-ins share.
package server;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** A server on 127.0.0.1 that serves each connection on a daemon thread of its own. */
abstract class LoopbackServer
{
	private final String name;
	private final int port;
	private ServerSocket serverSocket;
	private final Set<Socket> clients = ConcurrentHashMap.newKeySet();

	/** Port 0 takes a free port; getPort() tells which. */
	LoopbackServer(String name, int port)
	{
		this.name = name;
		this.port = port;
	}

	public synchronized int getPort()
	{
		return serverSocket == null ? port : serverSocket.getLocalPort();
	}

	public synchronized void start() throws IOException
	{
		if (serverSocket != null)
			return;
		ServerSocket ss = new ServerSocket();
		ss.setReuseAddress(true);
		ss.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
		serverSocket = ss;
		Thread accept = new Thread(() -> {
			while (!ss.isClosed())
			{
				try
				{
					Socket s = ss.accept();
					clients.add(s);
					Thread t = new Thread(() -> {
						try
						{
							serve(s);
						} finally
						{
							close(s);
							clients.remove(s);
						}
					}, name + "-connection");
					t.setDaemon(true);
					t.start();
				} catch (IOException e)
				{
					// closed by stop()
				}
			}
		}, name);
		accept.setDaemon(true);
		accept.start();
	}

	/** Closes the listening socket and every open connection. */
	public synchronized void stop()
	{
		if (serverSocket == null)
			return;
		close(serverSocket);
		serverSocket = null;
		for (Socket s : clients)
			close(s);
		clients.clear();
	}

	/** Serves one connection; it is closed afterwards. */
	protected abstract void serve(Socket s);

	static void close(AutoCloseable c)
	{
		try
		{
			c.close();
		} catch (Exception e)
		{
		}
	}
}

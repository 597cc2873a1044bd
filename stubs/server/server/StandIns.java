// Starts the server stand-ins (game server, file server, config web server) on 127.0.0.1 and points the client's hosts at them.
package server;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.BindException;

import javax.net.ssl.HttpsURLConnection;

/**
 * startAll sets b1.host (the game and file server hosts) and http.proxyHost/http.proxyPort and
 * https.proxyHost/https.proxyPort (the config web server), with HTTPS trusting the config web server's
 * certificate, for this JVM and starts the servers on daemon threads, once; stopAll stops them. The
 * game and file servers keep their fixed ports: where another process's stand-ins hold them, this
 * JVM's client uses those servers.
 */
public final class StandIns
{
	private static FileServer fileServer;
	private static ConfigWebServer configWebServer;
	private static GameServer gameServer;

	private StandIns()
	{
	}

	/** The file server serves stubs/files/art under the working directory. */
	public static void startAll()
	{
		startAll(FileServer.defaultFolder());
	}

	/** As startAll(), with the file server serving artFolder; does nothing while the stand-ins run. */
	public static synchronized void startAll(File artFolder)
	{
		if (configWebServer != null)
			return;
		try
		{
			ConfigWebServer web = new ConfigWebServer(0);
			HttpsURLConnection.setDefaultSSLSocketFactory(ConfigWebServer.tls().getSocketFactory());
			web.start();
			FileServer files = new FileServer(artFolder);
			GameServer game = new GameServer();
			try
			{
				if (!startUnlessTaken(files::start))
					files = null;
				if (!startUnlessTaken(game::start))
					game = null;
			} catch (IOException e)
			{
				if (files != null)
					files.stop();
				web.stop();
				throw e;
			}
			configWebServer = web;
			fileServer = files;
			gameServer = game;
		} catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
		System.setProperty("b1.host", "127.0.0.1");
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(configWebServer.getPort()));
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(configWebServer.getPort()));
	}

	/**
	 * Starts a server on its fixed port; false when the port is taken: another process's
	 * stand-ins run there (a second start command), and this one's client uses those.
	 */
	private static boolean startUnlessTaken(Starter server) throws IOException
	{
		try
		{
			server.start();
			return true;
		} catch (BindException e)
		{
			return false;
		}
	}

	private interface Starter
	{
		void start() throws IOException;
	}

	public static synchronized void stopAll()
	{
		if (configWebServer == null)
			return;
		if (gameServer != null)
			gameServer.stop();
		if (fileServer != null)
			fileServer.stop();
		configWebServer.stop();
		gameServer = null;
		fileServer = null;
		configWebServer = null;
	}

	/** The running file server, or null (also when another process's serves). */
	public static synchronized FileServer fileServer()
	{
		return fileServer;
	}

	/** The running game server, or null (also when another process's serves). */
	public static synchronized GameServer gameServer()
	{
		return gameServer;
	}

	/** The running config web server, or null. */
	public static synchronized ConfigWebServer configWebServer()
	{
		return configWebServer;
	}
}

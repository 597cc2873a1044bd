// Starts the server stand-ins (game server, file server, config web server) on 127.0.0.1 and points the client's hosts at them.
package server;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * startAll sets b1.host (the game and file server hosts) and http.proxyHost/http.proxyPort (the config
 * web server) for this JVM and starts the servers on daemon threads, once; stopAll stops them.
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
		if (fileServer != null)
			return;
		try
		{
			ConfigWebServer web = new ConfigWebServer(0);
			web.start();
			FileServer files = new FileServer(artFolder);
			GameServer game = new GameServer();
			try
			{
				files.start();
				game.start();
			} catch (IOException e)
			{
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
	}

	public static synchronized void stopAll()
	{
		if (fileServer == null)
			return;
		gameServer.stop();
		fileServer.stop();
		configWebServer.stop();
		gameServer = null;
		fileServer = null;
		configWebServer = null;
	}

	/** The running file server, or null. */
	public static synchronized FileServer fileServer()
	{
		return fileServer;
	}

	/** The running game server, or null. */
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

// Stand-in for the config web server (BO1Config's URLs) and the install referrer's analytics post, reached as an HTTP and HTTPS proxy.
package server;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

/**
 * The client sends it proxy requests ("GET http://host/path?query HTTP/1.1") through the JVM's
 * http.proxyHost/http.proxyPort, and its HTTPS requests through a tunnel ("CONNECT host:443") by
 * https.proxyHost/https.proxyPort, ending in TLS here with the certificate of tls(). It answers by
 * path, one request per connection (Connection: close): servers.php gives the game server list (one
 * host a line), message.php an empty message, b1.php "0", a POST to android_analystic.php is printed
 * and recorded; anything else is 404.
 */
public class ConfigWebServer extends LoopbackServer
{
	/** The game server host the code names; the property b1.host points it at this machine. */
	public static final String GAME_SERVER_HOST = "srv1.example";
	/** The host of BO1Config's HTTPS URLs: the name the certificate of tls() is made for. */
	public static final String CONFIG_HOST = "config.example";
	private static final int KEEP = 50;
	private static SSLContext tls;

	/** One analytics post: the posted form fields imei and referrer. */
	public static final class Post
	{
		public final String imei;
		public final String referrer;

		Post(String imei, String referrer)
		{
			this.imei = imei;
			this.referrer = referrer;
		}
	}

	private final LinkedList<Post> posts = new LinkedList<>();
	private final LinkedList<String> paths = new LinkedList<>();

	/** Port 0 takes a free port; getPort() tells which. */
	public ConfigWebServer(int port)
	{
		super("ConfigWebServer", port);
	}

	/** The last analytics posts, oldest first. */
	public List<Post> getPosts()
	{
		synchronized (posts)
		{
			return new ArrayList<>(posts);
		}
	}

	/** The paths of the last requests, oldest first. */
	public List<String> getPaths()
	{
		synchronized (paths)
		{
			return new ArrayList<>(paths);
		}
	}

	/**
	 * A TLS context with a self-signed certificate for CONFIG_HOST, made once a run by the JDK's
	 * keytool: the server end of the tunnels, and the trust that StandIns gives the client's HTTPS.
	 */
	public static synchronized SSLContext tls() throws IOException
	{
		if (tls != null)
			return tls;
		File store = File.createTempFile("config-web", ".p12");
		store.delete();
		store.deleteOnExit();
		String password = "standin";
		try
		{
			Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
					"-alias", "config", "-keyalg", "EC", "-dname", "CN=" + CONFIG_HOST, "-ext", "san=dns:" + CONFIG_HOST,
					"-validity", "2", "-storetype", "PKCS12", "-keystore", store.getPath(), "-storepass", password)
					.redirectErrorStream(true).start();
			String said = new String(keytool.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
			if (keytool.waitFor() != 0)
				throw new IOException("keytool: " + said);
			KeyStore keys = KeyStore.getInstance("PKCS12");
			try (InputStream in = new FileInputStream(store))
			{
				keys.load(in, password.toCharArray());
			}
			KeyManagerFactory km = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			km.init(keys, password.toCharArray());
			TrustManagerFactory tm = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tm.init(keys);
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(km.getKeyManagers(), tm.getTrustManagers(), null);
			tls = context;
			return tls;
		} catch (GeneralSecurityException | InterruptedException e)
		{
			throw new IOException(e);
		} finally
		{
			store.delete();
		}
	}

	@Override
	protected void serve(Socket socket)
	{
		try
		{
			socket.setSoTimeout(10000);
			InputStream in = new BufferedInputStream(socket.getInputStream());
			OutputStream out = socket.getOutputStream();
			String[] requestLine = readLine(in).split(" ");
			if (requestLine.length < 3)
			{
				respond(out, 400, "");
				return;
			}
			Map<String, String> headers = new HashMap<>();
			for (String line = readLine(in); !line.isEmpty(); line = readLine(in))
			{
				int colon = line.indexOf(':');
				if (colon > 0)
					headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
			}
			if (requestLine[0].equals("CONNECT"))
			{
				// The tunnel: TLS as the requested host, then the request inside it.
				out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
				out.flush();
				SSLSocket inside = (SSLSocket) tls().getSocketFactory().createSocket(socket, CONFIG_HOST, socket.getPort(), true);
				inside.setUseClientMode(false);
				serve(inside);
				return;
			}
			if ("100-continue".equalsIgnoreCase(headers.get("expect")))
				out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
			byte[] body = in.readNBytes(Integer.parseInt(headers.getOrDefault("content-length", "0")));
			String method = requestLine[0];
			String path = URI.create(requestLine[1]).getRawPath();
			synchronized (paths)
			{
				paths.add(path);
				if (paths.size() > KEEP)
					paths.removeFirst();
			}
			if (method.equals("GET") && path.equals("/servers.php"))
				respond(out, 200, GAME_SERVER_HOST + "\n");
			else if (method.equals("GET") && path.equals("/message.php"))
				respond(out, 200, "");
			else if (method.equals("GET") && path.equals("/b1.php"))
				respond(out, 200, "0");
			else if (method.equals("POST") && path.equals("/android_analystic.php"))
			{
				Map<String, String> form = form(new String(body, StandardCharsets.ISO_8859_1), charset(headers.get("content-type")));
				System.out.println("post imei " + form.get("imei") + ": " + form.get("referrer"));
				synchronized (posts)
				{
					posts.add(new Post(form.get("imei"), form.get("referrer")));
					if (posts.size() > KEEP)
						posts.removeFirst();
				}
				respond(out, 200, "");
			}
			else
				respond(out, 404, "Not Found");
		} catch (IOException | IllegalArgumentException e)
		{
			// a broken request: the connection is dropped
		}
	}

	/** One CRLF- (or LF-) terminated line in ISO-8859-1, without its terminator. */
	private static String readLine(InputStream in) throws IOException
	{
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		for (int c = in.read(); c != '\n'; c = in.read())
		{
			if (c < 0)
				throw new IOException("end of stream in the request head");
			if (c != '\r')
				line.write(c);
		}
		return line.toString(StandardCharsets.ISO_8859_1);
	}

	private static Charset charset(String contentType)
	{
		if (contentType != null)
			for (String part : contentType.split(";"))
			{
				part = part.trim();
				if (part.toLowerCase(Locale.ROOT).startsWith("charset="))
					return Charset.forName(part.substring(8).replace("\"", ""));
			}
		return StandardCharsets.UTF_8;
	}

	private static Map<String, String> form(String body, Charset charset)
	{
		Map<String, String> fields = new HashMap<>();
		for (String pair : body.split("&"))
		{
			if (pair.isEmpty())
				continue;
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			fields.put(URLDecoder.decode(key, charset), URLDecoder.decode(value, charset));
		}
		return fields;
	}

	private static void respond(OutputStream out, int code, String text) throws IOException
	{
		byte[] body = text.getBytes(StandardCharsets.UTF_8);
		String reason = code == 200 ? "OK" : code == 404 ? "Not Found" : "Bad Request";
		String head = "HTTP/1.1 " + code + " " + reason + "\r\n"
				+ "Content-Type: text/plain; charset=utf-8\r\n"
				+ "Content-Length: " + body.length + "\r\n"
				+ "Connection: close\r\n\r\n";
		out.write(head.getBytes(StandardCharsets.ISO_8859_1));
		out.write(body);
		out.flush();
	}
}

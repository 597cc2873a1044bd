// Stand-in for the game's file server (127.0.0.1:7812): the file list and the files of one folder, in the client's file protocol.
package server;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Requests: header of 17 bytes (int body length, short tag, byte status, int m_sequence, int s_sequence,
 * short validateCode), then the body. Replies: header of 15 bytes (the same without validateCode), then the
 * body; big-endian, strings as DataOutput.writeUTF. The list names every file under the folder as
 * "art\\<path>" with the lowercase hex MD5 of its content.
 */
public class FileServer extends LoopbackServer
{
	public static final int PORT = 7812;
	/** The file root the client stores the files under (MessageFileReader takes it from the first name). */
	public static final String ROOT = "art";

	static final short TAG_M_GET_FILE = 1;
	static final short TAG_M_GET_GAME = 2;
	static final short TAG_M_INFO_CLIENT = 3;
	static final short TAG_S_FILES_INFO = 0x1001;
	static final short TAG_S_FILE_DATA_RSP = 0x1002;
	static final short TAG_S_ALL_GAMES_INFO = 0x1003;

	private final File folder;
	private final AtomicInteger filesServed = new AtomicInteger();
	private final AtomicInteger listsServed = new AtomicInteger();

	/** Serves stubs/files/art under the working directory. */
	public FileServer()
	{
		this(defaultFolder());
	}

	public FileServer(File folder)
	{
		this(folder, PORT);
	}

	public FileServer(File folder, int port)
	{
		super("FileServer", port);
		this.folder = folder;
	}

	public static File defaultFolder()
	{
		return new File("stubs/files/art");
	}

	public File getFolder()
	{
		return folder;
	}

	/** Answers to TAG_M_GET_FILE sent since the start. */
	public int getFilesServed()
	{
		return filesServed.get();
	}

	/** Answers to TAG_M_INFO_CLIENT (file lists) sent since the start. */
	public int getListsServed()
	{
		return listsServed.get();
	}

	private static final class Request
	{
		short tag;
		int m_sequence;
		int s_sequence;
		byte[] body;
	}

	/**
	 * One thread reads the requests and this one answers them, so the client may write all its requests
	 * before it reads any answer.
	 */
	@Override
	protected void serve(Socket s)
	{
		BlockingQueue<Request> queue = new LinkedBlockingQueue<>();
		Request end = new Request();
		Thread reader = new Thread(() -> {
			try
			{
				DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
				while (true)
				{
					Request r = new Request();
					int length = in.readInt();
					r.tag = in.readShort();
					in.readByte();
					r.m_sequence = in.readInt();
					r.s_sequence = in.readInt();
					in.readShort();
					r.body = new byte[length];
					in.readFully(r.body);
					queue.add(r);
				}
			} catch (IOException e)
			{
				// the client closed the connection
			} finally
			{
				queue.add(end);
			}
		}, "FileServer-reader");
		reader.setDaemon(true);
		reader.start();
		try
		{
			DataOutputStream out = new DataOutputStream(new BufferedOutputStream(s.getOutputStream()));
			for (Request r = queue.take(); r != end; r = queue.take())
			{
				answer(r, out);
				if (queue.isEmpty())
					out.flush();
			}
		} catch (IOException | InterruptedException e)
		{
			// the connection is gone
		}
	}

	private void answer(Request r, DataOutputStream out) throws IOException
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream body = new DataOutputStream(bytes);
		short tag;
		byte status = 0;
		switch (r.tag)
		{
			case TAG_M_INFO_CLIENT:
				tag = TAG_S_FILES_INFO;
				List<String> names = list();
				body.writeInt(names.size());
				for (String name : names)
				{
					body.writeUTF(ROOT + "\\" + name.replace('/', '\\'));
					body.writeUTF(md5(Files.readAllBytes(new File(folder, name).toPath())));
				}
				listsServed.incrementAndGet();
				break;
			case TAG_M_GET_FILE:
				tag = TAG_S_FILE_DATA_RSP;
				String requested = new DataInputStream(new ByteArrayInputStream(r.body)).readUTF();
				File file = find(requested);
				byte[] data = file == null ? new byte[0] : Files.readAllBytes(file.toPath());
				if (file == null)
					status = 1;
				body.writeUTF(requested);
				body.writeInt(data.length);
				body.write(data);
				filesServed.incrementAndGet();
				break;
			case TAG_M_GET_GAME:
				// The client keeps no game list from this server: none is offered.
				tag = TAG_S_ALL_GAMES_INFO;
				body.writeInt(0);
				break;
			default:
				return;
		}
		out.writeInt(bytes.size());
		out.writeShort(tag);
		out.writeByte(status);
		out.writeInt(r.m_sequence);
		out.writeInt(r.s_sequence);
		bytes.writeTo(out);
	}

	/** Paths of every file under the folder, relative to it with '/' separators, sorted. */
	private List<String> list()
	{
		List<String> names = new ArrayList<>();
		collect(folder, "", names);
		Collections.sort(names);
		return names;
	}

	private static void collect(File dir, String prefix, List<String> names)
	{
		File[] files = dir.listFiles();
		if (files == null)
			return;
		for (File f : files)
		{
			if (f.isDirectory())
				collect(f, prefix + f.getName() + "/", names);
			else if (f.isFile())
				names.add(prefix + f.getName());
		}
	}

	/** The served file for a listed name ("art\\x.png"), or null when it is not one inside the folder. */
	private File find(String name)
	{
		String[] parts = name.split("[\\\\/]");
		if (parts.length < 2 || !parts[0].equals(ROOT))
			return null;
		File f = folder;
		for (int i = 1; i < parts.length; i++)
			f = new File(f, parts[i]);
		try
		{
			if (!f.isFile() || !f.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator))
				return null;
		} catch (IOException e)
		{
			return null;
		}
		return f;
	}

	static String md5(byte[] data)
	{
		try
		{
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(data))
				sb.append(String.format("%02x", b & 0xff));
			return sb.toString();
		} catch (NoSuchAlgorithmException e)
		{
			throw new IllegalStateException(e);
		}
	}
}

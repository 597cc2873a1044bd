package big.game.group;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import server.GameServer;
import server.game.Body;

/**
 * Another player for the tests: a plain connection to the game server stand-in that speaks the
 * client's message format (header of 17 bytes out, 15 in), without the app. Replies and pushes are
 * read on a thread and kept until asked for.
 */
public class OtherClient implements Closeable {
	/** A message from the server; body is read in the order its handler documents. */
	public static class Message {
		public final short tag;
		public final byte status;
		public final int m_sequence;
		public final DataInputStream body;

		Message(short tag, byte status, int m_sequence, byte[] body) {
			this.tag = tag;
			this.status = status;
			this.m_sequence = m_sequence;
			this.body = new DataInputStream(new ByteArrayInputStream(body));
		}

		/** The refusal's message (status not 0). */
		public String error() throws IOException {
			return body.readUTF();
		}
	}

	private final Socket socket;
	private final DataOutputStream out;
	private final List<Message> received = new ArrayList<Message>();
	private int m_sequence;
	private short validateCode;
	public int userId;
	public String name;

	public OtherClient() throws IOException {
		socket = new Socket(InetAddress.getLoopbackAddress(), GameServer.PORT);
		out = new DataOutputStream(socket.getOutputStream());
		final DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
		Thread reader = new Thread(() -> {
			try {
				while (true) {
					int length = in.readInt();
					short tag = in.readShort();
					byte status = in.readByte();
					int mSeq = in.readInt();
					in.readInt();
					byte[] body = new byte[length];
					in.readFully(body);
					synchronized (received) {
						received.add(new Message(tag, status, mSeq, body));
						received.notifyAll();
					}
				}
			} catch (IOException e) {
				// closed
			}
		}, "OtherClient");
		reader.setDaemon(true);
		reader.start();
	}

	/** Registers name and logs in with it. */
	public static OtherClient logIn(String name, String password) throws IOException, InterruptedException {
		OtherClient c = new OtherClient();
		Message m = c.request(1, c.login(name, password, 2));
		if (m.status != 0)
			throw new AssertionError(m.error());
		m = c.request(1, c.login(name, password, 0));
		if (m.status != 0)
			throw new AssertionError(m.error());
		c.userId = m.body.readInt();
		c.name = m.body.readUTF();
		m.body.skipBytes(4 * 5 + 1);
		c.validateCode = m.body.readShort();
		return c;
	}

	/** The login body as BO1RequestBuilder writes it. */
	private Body login(String name, String password, int loginType) {
		return new Body().writeUTF(name).writeUTF(password).writeByte(loginType).writeUTF("Android").writeUTF(";;BIGONENEW;imei:other-" + name)
				.writeShort(ContextB1.VERSION).writeShort(ContextB1.REVISION).writeShort(0);
	}

	/** Sends a request without waiting; returns its m_sequence. */
	public synchronized int send(int tag, Body body) throws IOException {
		byte[] b = body.toByteArray();
		out.writeInt(b.length);
		out.writeShort(tag);
		out.writeByte(0);
		out.writeInt(++m_sequence);
		out.writeInt(0);
		out.writeShort(validateCode);
		out.write(b);
		out.flush();
		return m_sequence;
	}

	/** Sends a request and waits (5 s at most) for its reply. */
	public Message request(int tag, Body body) throws IOException, InterruptedException {
		int seq = send(tag, body);
		Message m = await(tag, seq);
		if (m == null)
			throw new AssertionError("no reply to " + tag);
		return m;
	}

	/** Waits (5 s at most) for a push with this tag and takes it; null when none came. */
	public Message awaitPush(int tag) throws InterruptedException {
		return await(tag, 0);
	}

	private Message await(int tag, int mSeq) throws InterruptedException {
		long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(5);
		synchronized (received) {
			while (true) {
				for (Message m : received)
					if (m.tag == (short) tag && m.m_sequence == mSeq) {
						received.remove(m);
						return m;
					}
				long left = TimeUnit.NANOSECONDS.toMillis(end - System.nanoTime());
				if (left <= 0)
					return null;
				received.wait(left);
			}
		}
	}

	@Override
	public void close() throws IOException {
		socket.close();
	}

	/** Raw bytes right after the request sent last (the uploads of BO1GameCmd.sendData). */
	public synchronized void sendData(byte[] data) throws IOException {
		out.write(data);
		out.flush();
	}
}

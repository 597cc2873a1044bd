// Stand-in for the game server's side of one client connection.
package server.game;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

/**
 * One connection: who is logged in on it, what the client said of itself at login, and the
 * writer of its messages. Reply header: int body length, short tag, byte status (0 success),
 * int m_sequence (the request's; 0 for a push), int s_sequence (this connection's count of
 * messages sent), big-endian; then the body.
 */
public class Session
{
	final Socket socket;
	final DataInputStream in;
	private final DataOutputStream out;
	private int sSequence = 0;

	/** Null until a login succeeds on this connection. */
	public Account account;
	/** Issued with the login reply; the client's later requests carry it. */
	public short validateCode;
	/** The client's VERSION, from its login. */
	public int version;
	/** The fields of the client's device description ("key:value;..."), from its login. */
	public final Map<String, String> device = new HashMap<String, String>();

	public Session(Socket socket, DataInputStream in) throws IOException
	{
		this.socket = socket;
		this.in = in;
		out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
	}

	public boolean isLoggedIn()
	{
		return account != null;
	}

	/** A message that is no reply, with its own tag. */
	public void push(int tag, Body body)
	{
		send(tag, 0, 0, body.toByteArray());
	}

	/** Writes one message; a connection already gone is closed quietly (its reader ends the session). */
	public synchronized void send(int tag, int status, int mSequence, byte[] body)
	{
		try
		{
			out.writeInt(body.length);
			out.writeShort(tag);
			out.writeByte(status);
			out.writeInt(mSequence);
			out.writeInt(++sSequence);
			out.write(body);
			out.flush();
		} catch (IOException e)
		{
			close();
		}
	}

	public void close()
	{
		try
		{
			socket.close();
		} catch (IOException e)
		{
		}
	}
}

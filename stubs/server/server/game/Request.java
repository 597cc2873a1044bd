// Stand-in for the game server's view of one client request.
package server.game;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * One request. Header: int body length, short tag (the client's request type), byte status,
 * int m_sequence, int s_sequence, short validateCode (17 bytes, big-endian); then the body,
 * read with the read methods in the order the client wrote it (WMessage.writeObjects of
 * c_request's data, or a BO1GameCmd send).
 */
public class Request
{
	public final Session session;
	public final short tag;
	public final int mSequence;
	public final int sSequence;
	public final short validateCode;
	private final DataInputStream body;
	private boolean answered;

	public Request(Session session, short tag, int mSequence, int sSequence, short validateCode, byte[] body)
	{
		this.session = session;
		this.tag = tag;
		this.mSequence = mSequence;
		this.sSequence = sSequence;
		this.validateCode = validateCode;
		this.body = new DataInputStream(new ByteArrayInputStream(body));
	}

	/** The logged-in account of the request's connection (non-null for handlers added with GameServer.on). */
	public Account account()
	{
		return session.account;
	}

	public byte readByte() throws IOException
	{
		return body.readByte();
	}

	public boolean readBoolean() throws IOException
	{
		return body.readBoolean();
	}

	public short readShort() throws IOException
	{
		return body.readShort();
	}

	public int readInt() throws IOException
	{
		return body.readInt();
	}

	public long readLong() throws IOException
	{
		return body.readLong();
	}

	public String readUTF() throws IOException
	{
		return body.readUTF();
	}

	public byte[] readBytes(int n) throws IOException
	{
		byte[] b = new byte[n];
		body.readFully(b);
		return b;
	}

	/** n raw bytes that the client wrote after this request (BO1GameCmd.sendData: uploads). */
	public byte[] readTrailer(int n) throws IOException
	{
		byte[] b = new byte[n];
		session.in.readFully(b);
		return b;
	}

	/** Status 0 with the request's tag and m_sequence. */
	public void reply(Body b)
	{
		answered = true;
		session.send(tag, 0, mSequence, b.toByteArray());
	}

	public void reply()
	{
		reply(new Body());
	}

	/** A refusal: status 1, the body one UTF message that the client shows. */
	public void fail(String message)
	{
		answered = true;
		session.send(tag, 1, mSequence, new Body().writeUTF(message).toByteArray());
	}

	public boolean isAnswered()
	{
		return answered;
	}
}

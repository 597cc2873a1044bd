// Stand-in for the game server's message writer: the body of a reply or push, in the client's format.
package server.game;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * Big-endian values, strings as DataOutput.writeUTF (what BO1RMessage reads). A list goes as a
 * short count, then its elements. The writes go to memory, so only an over-long string can fail.
 */
public class Body
{
	private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	private final DataOutputStream out = new DataOutputStream(bytes);

	public Body writeByte(int v)
	{
		try
		{
			out.writeByte(v);
		} catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
		return this;
	}

	public Body writeBoolean(boolean v)
	{
		return writeByte(v ? 1 : 0);
	}

	public Body writeShort(int v)
	{
		return writeByte(v >> 8).writeByte(v);
	}

	public Body writeInt(int v)
	{
		return writeShort(v >> 16).writeShort(v);
	}

	public Body writeLong(long v)
	{
		return writeInt((int) (v >> 32)).writeInt((int) v);
	}

	public Body writeUTF(String v)
	{
		try
		{
			out.writeUTF(v);
		} catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
		return this;
	}

	public Body writeBytes(byte[] v)
	{
		bytes.write(v, 0, v.length);
		return this;
	}

	public byte[] toByteArray()
	{
		return bytes.toByteArray();
	}
}

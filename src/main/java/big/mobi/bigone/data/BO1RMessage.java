package big.mobi.bigone.data;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * A reply: header (int length, short tag, byte status, int m_sequence, int s_sequence = 15 bytes,
 * big-endian), then length bytes of body. The read methods read the body; underflow throws EOFException.
 */
public class BO1RMessage {

	public static final int SIZE_HEADER = 15;

	public int length;
	public short tag;
	public byte status;
	public int m_sequence;
	public int s_sequence;
	public byte[] data;
	private DataInputStream in;

	public BO1RMessage(byte[] data) {
		this.data = data;
		this.length = data.length;
		in = new DataInputStream(new ByteArrayInputStream(data));
	}

	/** Reads one whole message (header and body) from a stream; blocks until it is there. */
	public static BO1RMessage read(DataInputStream is) throws IOException {
		int length = is.readInt();
		short tag = is.readShort();
		byte status = is.readByte();
		int m_sequence = is.readInt();
		int s_sequence = is.readInt();
		byte[] data = new byte[length];
		is.readFully(data);
		BO1RMessage msg = new BO1RMessage(data);
		msg.tag = tag;
		msg.status = status;
		msg.m_sequence = m_sequence;
		msg.s_sequence = s_sequence;
		return msg;
	}

	public byte readByte() throws IOException { return in.readByte(); }
	public boolean readBoolean() throws IOException { return in.readBoolean(); }
	public short readShort() throws IOException { return in.readShort(); }
	public int readInt() throws IOException { return in.readInt(); }
	public long readLong() throws IOException { return in.readLong(); }
	public String readUTF() throws IOException { return in.readUTF(); }

	public byte[] readBytes(int n) throws IOException {
		byte[] b = new byte[n];
		in.readFully(b);
		return b;
	}
}

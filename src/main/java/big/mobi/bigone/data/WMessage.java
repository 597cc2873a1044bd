package big.mobi.bigone.data;

import big.game.group.ContextB1;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A request: header (int length, short tag, byte status, int m_sequence, int s_sequence,
 * short validateCode = 17 bytes, big-endian), then the body. length counts the body only.
 */
public class WMessage {

	public static final int SIZE_HEADER = 17;
	/** Sequence of the last game message built; the next one carries m_sequence + 1. */
	public static int m_sequence = 0;

	public short tag;
	private ByteArrayOutputStream bos = new ByteArrayOutputStream();

	public WMessage(int tag) {
		this.tag = (short) tag;
	}

	// The body is in memory, so only an over-long string (writeUTF, 65535 bytes) can fail.
	public WMessage writeByte(int v) { bos.write(v); return this; }
	public WMessage writeBoolean(boolean v) { bos.write(v ? 1 : 0); return this; }
	public WMessage writeShort(int v) { bos.write(v >> 8); bos.write(v); return this; }
	public WMessage writeInt(int v) { writeShort(v >> 16); return writeShort(v); }
	public WMessage writeLong(long v) { writeInt((int) (v >> 32)); return writeInt((int) v); }
	public WMessage writeBytes(byte[] v) { bos.write(v, 0, v.length); return this; }

	/** Java modified UTF-8 with a 2-byte length, as DataOutputStream.writeUTF. */
	public WMessage writeUTF(String v) {
		try {
			new DataOutputStream(bos).writeUTF(v);
		} catch (IOException e) {
			throw new IllegalArgumentException(e);
		}
		return this;
	}

	/** Writes c_request's data: each element by its boxed type, in order. */
	public WMessage writeObjects(Object[] data) {
		if (data != null)
			for (Object o : data) {
				if (o instanceof Byte) writeByte((Byte) o);
				else if (o instanceof Short) writeShort((Short) o);
				else if (o instanceof Integer) writeInt((Integer) o);
				else if (o instanceof Long) writeLong((Long) o);
				else if (o instanceof Boolean) writeBoolean((Boolean) o);
				else if (o instanceof String) writeUTF((String) o);
				else if (o instanceof byte[]) writeBytes((byte[]) o);
				else throw new IllegalArgumentException("Unsupported request value: " + o);
			}
		return this;
	}

	/** Frames the message with the given sequences. */
	public byte[] toByteArray(int m_seq, int s_seq, short validateCode) {
		byte[] body = bos.toByteArray();
		WMessage h = new WMessage(tag);
		h.writeInt(body.length).writeShort(tag).writeByte(0).writeInt(m_seq).writeInt(s_seq).writeShort(validateCode);
		return h.writeBytes(body).bos.toByteArray();
	}

	/** Frames a game message: advances m_sequence and takes it, with the session's s_sequence and validateCode. */
	public byte[] toByteArray() {
		synchronized (WMessage.class) {
			return toByteArray(++m_sequence, ContextB1.s_sequence, ContextB1.validateCode);
		}
	}
}

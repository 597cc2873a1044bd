package big.mobi.bigone.data;

/**
 * A request awaiting its reply: its tag and the sequences it went out with (the reply echoes
 * m_sequence). status is 0 once sent, -1 for none.
 */
public class BO1RequestingMessage {

	public int tag;
	public int m_sequence;
	public int s_sequence;
	public int status;

	public BO1RequestingMessage(int tag, int m_sequence, int s_sequence, int status) {
		set(tag, m_sequence, s_sequence, status);
	}

	public void set(int tag, int m_sequence, int s_sequence, int status) {
		this.tag = tag;
		this.m_sequence = m_sequence;
		this.s_sequence = s_sequence;
		this.status = status;
	}
}

package bio.bigonesdk.network.file;

import big.mobi.bigone.data.WMessage;

import bio.bigonesdk.utils.file.FileSocket;

/**
 * Sends file-server requests through FileSocket, framed as WMessage with their own sequence.
 */
public class MessageFileWriter {

	private static MessageFileWriter messageWriter = null;
	private int m_sequence = 0;

	public static synchronized MessageFileWriter getInstance() {
		if (messageWriter == null)
			messageWriter = new MessageFileWriter();
		return messageWriter;
	}

	/** A request whose body is one UTF string (a file name, or the client's description). */
	public synchronized void writeMessage(short tag, String text) {
		FileSocket.getInstance().write(new WMessage(tag).writeUTF(text).toByteArray(++m_sequence, -1, (short) 0));
	}
}

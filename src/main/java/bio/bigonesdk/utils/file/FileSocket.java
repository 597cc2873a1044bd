package bio.bigonesdk.utils.file;

import big.game.group.BO1Config;
import big.game.group.ContextB1;
import big.mobi.bigone.data.BO1RMessage;

import bio.bigonesdk.network.file.MessageFileReader;
import bio.bigonesdk.network.file.MessageFileTags;
import bio.bigonesdk.network.file.MessageFileWriter;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

/**
 * The file-server connection (BO1Config.FILE_SERVER:FILE_PORT; the system property "b1.host"
 * replaces the host). It introduces the client, then hands the file list and each file to
 * MessageFileReader, on this thread.
 */
public class FileSocket extends Thread {

	private static FileSocket fileSocket = null;
	private volatile Socket socket;
	private OutputStream out;

	/** A finished thread cannot start again, so a new one replaces it. */
	public static synchronized FileSocket getInstance() {
		if (fileSocket == null || fileSocket.getState() == State.TERMINATED)
			fileSocket = new FileSocket();
		return fileSocket;
	}

	/** Ends the connection of a start that is over; the next start makes a new one. */
	public static synchronized void close() {
		if (fileSocket != null && fileSocket.socket != null) {
			try {
				fileSocket.socket.close();
			} catch (IOException e) {
			}
		}
		fileSocket = null;
	}

	private FileSocket() {
		super("FileSocket");
		setDaemon(true);
	}

	public synchronized void write(byte[] data) {
		try {
			out.write(data);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void run() {
		// Without downloaded files the splash waits for them, so the connection is retried.
		while (socket == null) {
			try {
				socket = new Socket(System.getProperty("b1.host", BO1Config.FILE_SERVER), BO1Config.FILE_PORT);
			} catch (IOException e) {
				if (ContextB1.user.isDownloadFiled)
					return;
				try {
					Thread.sleep(3000);
				} catch (InterruptedException ie) {
					return;
				}
			}
		}
		try {
			out = socket.getOutputStream();
			DataInputStream in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
			MessageFileWriter.getInstance().writeMessage(MessageFileTags.TAG_M_INFO_CLIENT, ContextB1.getDeviceDescription());
			while (true) {
				BO1RMessage msg = BO1RMessage.read(in);
				if (msg.tag == MessageFileTags.TAG_S_FILES_INFO)
					MessageFileReader.getInstance().onAllFileInfo(msg.length, msg.tag, msg.status, msg.m_sequence, msg.s_sequence, msg.data);
				else if (msg.tag == MessageFileTags.TAG_S_FILE_DATA_RSP)
					MessageFileReader.getInstance().onSFileDataRsp(msg.length, msg.tag, msg.status, msg.m_sequence, msg.s_sequence, msg.data);
			}
		} catch (IOException e) {
			// the server closed the connection
		} finally {
			try {
				socket.close();
			} catch (IOException e) {
			}
		}
	}
}

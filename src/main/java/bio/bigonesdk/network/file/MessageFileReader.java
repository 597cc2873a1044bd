/*
 * Parses two server replies about files. A list of names with hash keys goes to FileManager, which
 * decides what to fetch; one file's name and bytes go to FileManager to be written to disk. One
 * lazily created shared instance serves both handlers, and only the data argument is read.
 */
package bio.bigonesdk.network.file;

import big.mobi.bigone.data.BO1RMessage;

import bio.bigonesdk.network.item.ItemFileInfo;
import bio.bigonesdk.utils.file.FileManager;

import java.io.IOException;
import java.util.ArrayList;

public class MessageFileReader {

	private static MessageFileReader messageReader = null;

	public static MessageFileReader getInstance()
	{
		if(messageReader == null)
			messageReader = new MessageFileReader();
		return messageReader;
	}

	public void onAllFileInfo(int length, short tag, byte status, int m_sequence, int s_sequence, byte[] data) throws IOException
	{
		BO1RMessage rMessage = new BO1RMessage(data);
		// The payload starts with a count, followed by two UTF strings for each entry.
		int size = rMessage.readInt();
		ArrayList<ItemFileInfo> filesInfo = new ArrayList<ItemFileInfo>();
		for(int i = 0; i < size; i ++) {
			ItemFileInfo info = new ItemFileInfo(rMessage.readUTF(), rMessage.readUTF());
			if(i == 0)
				FileManager.fileRoot = info.filename.split("[\\\\/]")[0];
			filesInfo.add(info);
		}
		FileManager.getInstance().loadFiles(filesInfo);
	}

	public void onSFileDataRsp(int length, short tag, byte status, int m_sequence, int s_sequence, byte[] data) throws IOException
	{
		BO1RMessage rMessage = new BO1RMessage(data);
		String filename = rMessage.readUTF();
		// A byte count comes before the file content, so exactly that many bytes are read.
		int size = rMessage.readInt();
		byte[] bytes = rMessage.readBytes(size);
		FileManager.getInstance().saveFile(filename, bytes);
	}
}

package bio.bigonesdk.network.item;

/**
 * One file of the server's list: its path ("root\\a.png", first segment = root folder) and the
 * lowercase hex MD5 of its content.
 */
public class ItemFileInfo {
	public String filename;
	public String hashKey;

	public ItemFileInfo(String filename, String hashKey) {
		this.filename = filename;
		this.hashKey = hashKey;
	}
}

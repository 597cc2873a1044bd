/*
 * Keeps game resource files in a private app folder in step with a server list. Each listed file
 * that is missing, or whose MD5 differs, is requested; each arriving file is written under the
 * folder, and the splash progress is updated. Once the saved count reaches the requested count,
 * the game list scene starts. One lazily created instance holds the counters, while static fields
 * hold the folder and the root name set by the message reader. loadFiles must run before the
 * matching saveFile calls so that the counts describe one batch.
 */
package bio.bigonesdk.utils.file;

import android.content.Context;

import big.game.group.AppDelegate;
import big.game.group.BO1SplashScreen;
import big.game.group.ContextB1;

import bio.bigonesdk.network.file.MessageFileTags;
import bio.bigonesdk.network.file.MessageFileWriter;
import bio.bigonesdk.network.item.ItemFileInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;

public class FileManager {

	static public String ROOT_DIRECTORY = "vn.hn.choibaivui";
	private static FileManager fileManager = null;
	/**
	 * Set by init; every read and write is checked to resolve inside it.
	 */
	private static File imageFolder = null;
	public static String fileRoot = "";

	/**
	 * Counters for the current batch: their ratio drives progress, and saved reaching requested
	 * starts the list.
	 */
	private long requestedFileCount = 0;
	private long savedFileCount = 0;
	int curPercent = 0;
	int curGame = 0;

	/**
	 * init runs only on first use and needs AppDelegate to be available by then.
	 */
	public static FileManager getInstance() {
		if (fileManager == null) {
			fileManager = new FileManager();
			fileManager.init();
		}
		return fileManager;
	}

	/**
	 * Returns null when the path escapes the folder or the file is absent; the caller closes the
	 * stream.
	 */
	public InputStream open(String filePath) {

		InputStream fis = null;
		try {
			File file = new File(imageFolder, fileRoot + File.separatorChar
					+ filePath);
			if (!isInsideFolder(file)) {
				return null;
			}
			fis = new FileInputStream(file);
		} catch (FileNotFoundException e) {
		}
		return fis;
	}

	/**
	 * Deletes children depth first and stops at the first failure, leaving whatever remains in
	 * place.
	 */
	public static boolean deleteDirectory(File pFileOrDirectory) {
		if (pFileOrDirectory.isDirectory()) {
			String[] children = pFileOrDirectory.list();
			int childrenCount = children.length;
			for (int i = 0; i < childrenCount; i++) {
				boolean success = deleteDirectory(new File(pFileOrDirectory,
						children[i]));
				if (!success) {
					return false;
				}
			}
		}
		// The directory is now empty so delete it
		return pFileOrDirectory.delete();
	}

	public boolean init() {
		imageFolder = AppDelegate.getInstance().getDir(
				ROOT_DIRECTORY, Context.MODE_PRIVATE);
		if (!imageFolder.exists()) {
			return imageFolder.mkdirs();
		}
		return true;
	}

	public void loadFiles(ArrayList<ItemFileInfo> filesInfo) {
		// Each list counts afresh: an earlier start's download may have ended before its files came.
		requestedFileCount = 0;
		savedFileCount = 0;
		curPercent = 0;
		for (int i = 0; i < filesInfo.size(); i++) {
			if (!isUpToDate(filesInfo.get(i))) {
				requestedFileCount++;
				requestFileFromServer(filesInfo.get(i).filename);
			}
		}
		// When nothing needs downloading, no saveFile will arrive, so the list starts here; with
		// zero requested, 0 >= 0 holds.
		if(savedFileCount >= requestedFileCount) {
			startListGame();
		}
	}

	private void requestFileFromServer(String filename) {
		MessageFileWriter.getInstance().writeMessage(
				MessageFileTags.TAG_M_GET_FILE, filename);
	}

	public String genMD5File(File file) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			FileInputStream fis = new FileInputStream(file);
			byte[] dataBytes = new byte[1024];
			int nread = 0;
			while ((nread = fis.read(dataBytes)) != -1) {
				md.update(dataBytes, 0, nread);
			}
			fis.close();
			byte[] mdbytes = md.digest();
			// convert the bytes to hex format
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < mdbytes.length; i++) {
				// Adding 0x100 forces three hex digits, and dropping the first leaves a
				// zero-padded pair: 0x0a gives "10a", then "0a".
				sb.append(Integer.toString((mdbytes[i] & 0xff) + 0x100, 16)
						.substring(1));
			}
			return sb.toString();
		} catch (Exception ex) {
		}
		// Any read or digest error yields an empty result, so the hash comparison fails and the
		// file is fetched again.
		return "";
	}

	private boolean isUpToDate(ItemFileInfo fileInfo) {
		// Server names may use backslashes, so they are converted before the path is built and
		// checked.
		String filename = fileInfo.filename.replace('\\', File.separatorChar);
		File file = new File(imageFolder, filename);
		if (!isInsideFolder(file)) {
			return false;
		}
		return file.exists() && genMD5File(file).equals(fileInfo.hashKey);
	}

	public void saveFile(String filename, byte[] data) {
		// Splits on either separator and rebuilds the path segment by segment; a name without a
		// separator is not written, but the count check below still runs.
		String[] paths = filename.split("[\\\\/]");
		if (paths.length >= 2) {
			File file = imageFolder;

			for (int i = 0; i < paths.length - 1; i++) {
				file = new File(file, paths[i]);
			}
			file = new File(file, paths[paths.length - 1]);

			try {
				// Rejects names such as "../x" that would resolve outside the folder.
				if (!isInsideFolder(file)) {
					throw new IOException("Invalid file name: " + filename);
				}
				File dir = imageFolder;
				for (int i = 0; i < paths.length - 1; i++) {
					dir = new File(dir, paths[i]);
					if (!dir.exists()) {
						// Creates each missing parent directory, one level at a time.
						dir.mkdir();
					}
				}
				FileOutputStream fos = new FileOutputStream(file);
				try {
					fos.write(data);
				} finally {
					fos.close();
				}
				savedFileCount ++;

				// Example: 3 of 8 files gives 37, so the splash shows 68,
				// and the download fills 50 to 100.
				final int newPercent = (int) (savedFileCount * 100 / requestedFileCount);
				AppDelegate.getInstance().runOnUiThread(
						new Runnable() {

							@Override
							public void run() {
								// Progress is posted to the UI thread and shown only when it rises
								// by at least one point.
								if (newPercent - curPercent >= 1) {
									curPercent = newPercent;
									BO1SplashScreen.getInstance()
											.setSplassPercent(newPercent / 2 + 50);
								}
							}
						});
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		// Checked after every call, whether or not the write succeeded, so later arrivals can call
		// startListGame again.
		if (savedFileCount >= requestedFileCount) {
			startListGame();
		}
	}


	private static boolean isInsideFolder(File file) {
		try {
			// Canonical paths resolve ".." and links, and the trailing separator keeps a sibling
			// such as "folderX" from matching "folder"; an IO error counts as outside.
			String base = imageFolder.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	public void startListGame() {
		// Skipped when isDownloadFiled is set; otherwise the splash screen moves to its next scene
		// on the UI thread.
		if (!ContextB1.user.isDownloadFiled)
			AppDelegate.getInstance().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					BO1SplashScreen.getInstance().processScene();

				}
			});
	}

}

package bio.bigonesdk.cocos2d.ext;

import big.game.group.AppDelegate;

import bio.bigonesdk.utils.file.FileManager;

import java.io.IOException;
import java.io.InputStream;

import org.cocos2d.utils.ContentHelper;

/**
 * Opens the engine's files from the downloaded folder, else from the APK assets.
 */
public class B1StreamProvider implements ContentHelper.StreamProvider {

	@Override
	public InputStream openStream(String path) throws IOException {
		InputStream is = FileManager.getInstance().open(path);
		if (is == null)
			is = AppDelegate.getInstance().getAssets().open(path);
		return is;
	}
}

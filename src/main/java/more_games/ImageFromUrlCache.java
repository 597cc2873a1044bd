package more_games;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import big.game.group.Utils;

import java.io.IOException;
import java.util.HashSet;
import java.util.Hashtable;

import org.cocos2d.nodes.CCSprite;

/**
 * Images downloaded from URLs (game logos), cached by URL. getImage returns null until the image
 * has arrived; each URL is fetched once, on its own thread.
 */
public class ImageFromUrlCache {
	private static ImageFromUrlCache instance = null;
	private final Hashtable<String, Bitmap> images = new Hashtable<String, Bitmap>();
	private final HashSet<String> requested = new HashSet<String>();

	public static synchronized ImageFromUrlCache getInstance() {
		if (instance == null) {
			instance = new ImageFromUrlCache();
		}
		return instance;
	}

	/**
	 * A new sprite of the image, or null while it is loading (or could not be loaded).
	 */
	public CCSprite getImage(final String url) {
		Bitmap bitmap = images.get(url);
		if (bitmap != null) {
			return CCSprite.sprite(bitmap, null);
		}
		synchronized (requested) {
			if (!requested.add(url)) {
				return null;
			}
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				byte[] data = null;
				try {
					data = Utils.getBytesFromURL(url);
				} catch (IOException e) {
				}
				Bitmap b = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
				if (b != null) {
					images.put(url, b);
				}
			}
		}, "ImageFromUrlCache").start();
		return null;
	}
}

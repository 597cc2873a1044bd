package ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.io.IOException;
import java.io.InputStream;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGSize;
import org.cocos2d.utils.ContentHelper;

/**
 * Nine-slice image: the corners (insets left, top, right, bottom, in pixels) keep their size, the
 * edges stretch along one axis and the centre along both. getFinalSprite draws the slices into a
 * bitmap of the asked size.
 */
public class GSprite9Patch {
	final String image;
	final int left, top, right, bottom;

	public GSprite9Patch(String _image, int _left, int _top, int _right, int _bottom) {
		image = _image;
		left = _left;
		top = _top;
		right = _right;
		bottom = _bottom;
	}

	/** A sprite whose content size is exactly size (an empty one when the image cannot be read). */
	public CCSprite getFinalSprite(CGSize size) {
		int w = Math.max(1, Math.round(size.width)), h = Math.max(1, Math.round(size.height));
		Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Bitmap src = load();
		if (src != null) {
			int sw = src.getWidth(), sh = src.getHeight();
			int l = Math.min(left, w / 2), r = Math.min(right, w - l), t = Math.min(top, h / 2), b = Math.min(bottom, h - t);
			int[] sx = { 0, left, sw - right, sw }, dx = { 0, l, w - r, w };
			int[] sy = { 0, top, sh - bottom, sh }, dy = { 0, t, h - b, h };
			Canvas canvas = new Canvas(out);
			for (int i = 0; i < 3; i++) {
				for (int j = 0; j < 3; j++) {
					if (sx[j + 1] > sx[j] && sy[i + 1] > sy[i] && dx[j + 1] > dx[j] && dy[i + 1] > dy[i]) {
						canvas.drawBitmap(src, new Rect(sx[j], sy[i], sx[j + 1], sy[i + 1]), new Rect(dx[j], dy[i], dx[j + 1], dy[i + 1]), null);
					}
				}
			}
		}
		return CCSprite.sprite(out, null);
	}

	private Bitmap load() {
		InputStream in = ContentHelper.sharedHelper().openStream(image);
		if (in == null) {
			return null;
		}
		try {
			return BitmapFactory.decodeStream(in);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}

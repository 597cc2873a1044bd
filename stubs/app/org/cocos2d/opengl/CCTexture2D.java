// Stand-in for the cocos2d-android engine class, written from its callers.
// Knows an image's name and size (bounds read with BitmapFactory through ContentHelper) or wraps a
// Bitmap; nothing is uploaded anywhere. Also keeps the fonts loaded with loadFont.
package org.cocos2d.opengl;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.utils.ContentHelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.util.Log;

public class CCTexture2D
{
	private static final String TAG = "cocos2d";
	private static final Map<String, CCTexture2D> textures = new HashMap<String, CCTexture2D>();
	private static final Map<String, Typeface> fonts = new HashMap<String, Typeface>();

	private final String name;
	private final Bitmap bitmap;
	private final float width;
	private final float height;

	private CCTexture2D(String name, Bitmap bitmap, float width, float height)
	{
		this.name = name;
		this.bitmap = bitmap;
		this.width = width;
		this.height = height;
	}

	/** Wraps a bitmap; a non-null key also caches it under that name. */
	public CCTexture2D(Bitmap bitmap, String key)
	{
		this(key, bitmap, bitmap == null ? 0 : bitmap.getWidth(), bitmap == null ? 0 : bitmap.getHeight());
		if (key != null)
		{
			synchronized (textures)
			{
				textures.put(key, this);
			}
		}
	}

	/** The texture of an image file, cached by name. A missing or unreadable image gives an uncached 0x0 texture. */
	public static CCTexture2D textureNamed(String file)
	{
		synchronized (textures)
		{
			CCTexture2D t = textures.get(file);
			if (t != null)
			{
				return t;
			}
		}
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		InputStream in = ContentHelper.sharedHelper().openStream(file);
		if (in != null)
		{
			try
			{
				BitmapFactory.decodeStream(in, null, o);
			}
			finally
			{
				try
				{
					in.close();
				}
				catch (IOException ignored)
				{
				}
			}
		}
		if (in == null || o.outWidth <= 0 || o.outHeight <= 0)
		{
			Log.w(TAG, "image not found or unreadable: " + file);
			return new CCTexture2D(file, null, 0, 0);
		}
		CCTexture2D t = new CCTexture2D(file, null, o.outWidth, o.outHeight);
		synchronized (textures)
		{
			textures.put(file, t);
		}
		return t;
	}

	public static void removeAllTextures()
	{
		synchronized (textures)
		{
			textures.clear();
		}
	}

	/** The image file name or bitmap key; null for an unnamed bitmap. */
	public String getName()
	{
		return name;
	}

	public Bitmap getBitmap()
	{
		return bitmap;
	}

	public float getWidth()
	{
		return width;
	}

	public float getHeight()
	{
		return height;
	}

	/** Loads a .ttf from the assets; labels then use it by the name without ".ttf". Falls back to Typeface.DEFAULT. */
	public static void loadFont(String ttf)
	{
		String key = ttf.endsWith(".ttf") ? ttf.substring(0, ttf.length() - 4) : ttf;
		Typeface face = null;
		Context context = CCDirector.sharedDirector().getContext();
		if (context != null)
		{
			try
			{
				face = Typeface.createFromAsset(context.getAssets(), ttf);
			}
			catch (RuntimeException e)
			{
				Log.w(TAG, "font not loaded: " + ttf, e);
			}
		}
		synchronized (fonts)
		{
			fonts.put(key, face != null ? face : Typeface.DEFAULT);
		}
	}

	/** The typeface loaded under name, or Typeface.DEFAULT. */
	public static Typeface typeface(String name)
	{
		synchronized (fonts)
		{
			Typeface face = name == null ? null : fonts.get(name);
			return face != null ? face : Typeface.DEFAULT;
		}
	}
}

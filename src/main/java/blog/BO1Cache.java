package blog;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import big.game.group.AppDelegate;
import big.mobi.bigone.db.BO1PhotoCacheTable;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Vector;

import org.cocos2d.nodes.CCSprite;

/**
 * Photo cache. Photos are kept in memory and in the "photo" table (BO1PhotoCacheTable) of the
 * app-private SQLite file BIGONE_CACHE, which ContextB1.clearCache deletes. The row id is the key
 * (photo_node_id << 8 | dimension_type). A missing photo is queued once in arrUrlPhotos, which
 * the one BO1RunnableUrlPhoto thread fetches.
 */
public class BO1Cache {
	public static final String DB_NAME = "BIGONE_CACHE";

	private static BO1Cache instance = null;
	private static Thread urlPhotoThread = null;
	private static SQLiteDatabase db = null;

	public Vector<BO1CacheItem> arrUrlPhotos = new Vector<BO1CacheItem>();
	private final Hashtable<Long, BO1CacheItem> items = new Hashtable<Long, BO1CacheItem>();
	private final HashSet<Long> queued = new HashSet<Long>();

	/**
	 * Also (re)starts the photo fetch thread when it is not running, so exactly one runs.
	 */
	public static synchronized BO1Cache getInstance() {
		if (instance == null) {
			instance = new BO1Cache();
		}
		if (urlPhotoThread == null || !urlPhotoThread.isAlive()) {
			urlPhotoThread = new Thread(new BO1RunnableUrlPhoto(), "BO1RunnableUrlPhoto");
			urlPhotoThread.setDaemon(true);
			urlPhotoThread.start();
		}
		return instance;
	}

	public static synchronized void clearInstance() {
		instance = null;
	}

	/**
	 * {width, height} of a dimension type before HD scaling; a new array on every call.
	 */
	public static short[] getDimensionByType(byte type) {
		switch (type) {
		case 2: // feed photo
			return new short[] { 160, 120 };
		case 3: // profile header
			return new short[] { (short) BO1Blog.userProfileImg_Width, (short) BO1Blog.userProfileImg_Width };
		case 4: // full-screen view
			return new short[] { BO1Blog.ZOOM_PHOTO_WIDTH, BO1Blog.ZOOM_PHOTO_HEIGHT };
		case 5: // photo on the comment screen
			return new short[] { (short) BO1Blog.photoOnCommentScreen_width, (short) BO1Blog.photoOnCommentScreen_width };
		case 7: // gift, shop avatar
			return new short[] { (short) BO1Blog.giftImg_Width, (short) BO1Blog.giftImg_Width };
		case 8: // album grid
			return new short[] { (short) BO1Blog.photoAlbum_width, (short) BO1Blog.photoAlbum_width };
		default: // 1 avatar
			return new short[] { (short) BO1Blog.avatarWidth, (short) BO1Blog.avatarWidth };
		}
	}

	private static long key(int photo_node_id, byte type) {
		return ((long) photo_node_id << 8) | (type & 0xff);
	}

	private static SQLiteDatabase db() {
		if (db == null) {
			db = SQLiteDatabase.openOrCreateDatabase(new File(AppDelegate.getContext().getFilesDir(), DB_NAME), null);
			BO1PhotoCacheTable.onCreate(db);
		}
		return db;
	}

	/**
	 * A new sprite of the photo on every call, or null while it is not cached (it is queued for
	 * download then).
	 */
	public CCSprite findCPhoto(int photo_node_id, byte type) {
		BO1CacheItem item = findCacheItem(photo_node_id, type);
		if (item == null) {
			synchronized (BO1Cache.class) {
				if (queued.add(key(photo_node_id, type))) {
					arrUrlPhotos.add(new BO1CacheItem(photo_node_id, type));
				}
			}
			return null;
		}
		Bitmap bitmap = decodePhoto(item);
		return bitmap == null ? null : CCSprite.sprite(bitmap, null);
	}

	public BO1CacheItem findCacheItem(int photo_node_id, byte type) {
		long k = key(photo_node_id, type);
		BO1CacheItem item = items.get(k);
		if (item != null) {
			return item;
		}
		synchronized (BO1Cache.class) {
			// A queued photo is not in the database either; it comes through updateCacheItem.
			if (queued.contains(k)) {
				return null;
			}
			Cursor c = db().query("photo", new String[] { "like_count", "comment_count", "photo" }, "id = ?",
					new String[] { String.valueOf(k) }, null, null, null);
			try {
				if (!c.moveToFirst()) {
					return null;
				}
				item = new BO1CacheItem(photo_node_id, type);
				item.like_count = c.getShort(0);
				item.comment_count = c.getShort(1);
				item.photo = c.getBlob(2);
			} finally {
				c.close();
			}
		}
		items.put(k, item);
		return item;
	}

	/**
	 * The decoded photo, or null when it cannot be decoded.
	 */
	public Bitmap decodePhoto(BO1CacheItem item) {
		return BitmapFactory.decodeByteArray(item.photo, 0, item.photo.length);
	}

	/**
	 * Stores a photo reply: int photo_node_id, byte dimension_type, short like_count, short
	 * comment_count, int image length, then the image. Returns null for a malformed reply.
	 */
	public BO1CacheItem updateCacheItem(byte[] raw) {
		BO1CacheItem item;
		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(raw));
			item = new BO1CacheItem(in.readInt(), in.readByte());
			item.like_count = in.readShort();
			item.comment_count = in.readShort();
			int length = in.readInt();
			if (length <= 0 || length > in.available()) {
				return null;
			}
			item.photo = new byte[length];
			in.readFully(item.photo);
		} catch (IOException e) {
			return null;
		}
		long k = key(item.photo_node_id, item.dimension_type);
		ContentValues values = new ContentValues();
		values.put("id", k);
		values.put("dimension_type", item.dimension_type);
		values.put("like_count", item.like_count);
		values.put("comment_count", item.comment_count);
		values.put("photo", item.photo);
		synchronized (BO1Cache.class) {
			db().replace("photo", null, values);
			queued.remove(k);
		}
		items.put(k, item);
		return item;
	}

	/**
	 * Forgets every photo and closes the database, so the file can be deleted and is created
	 * again on the next use.
	 */
	public void deleteAllItems() {
		synchronized (BO1Cache.class) {
			items.clear();
			queued.clear();
			arrUrlPhotos.clear();
			if (db != null) {
				db.delete("photo", null, null);
				db.close();
				db = null;
			}
		}
	}
}

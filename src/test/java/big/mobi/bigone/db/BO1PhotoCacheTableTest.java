/*
 * Checks the photo table's lifecycle on a fresh database for each test. onCreate makes a table
 * that takes a row, and a second onCreate keeps that row. onUpgrade leaves the table in place but
 * empty, and onDelete drops it.
 */
package big.mobi.bigone.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BO1PhotoCacheTableTest {
	private SQLiteDatabase db;

	@Before
	public void open() {
		// A null path gives an in-memory database, so each test starts with no tables and leaves
		// nothing on disk.
		db = SQLiteDatabase.create(null);
		BO1PhotoCacheTable.onCreate(db);
	}

	@After
	public void close() {
		db.close();
	}

	private int rows() {
		Cursor c = db.rawQuery("SELECT COUNT(*) FROM photo", null);
		c.moveToFirst();
		int n = c.getInt(0);
		c.close();
		return n;
	}

	private boolean tableExists() {
		Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?", new String[] { "photo" });
		// moveToFirst is true only when sqlite_master has a row for a table named photo.
		boolean exists = c.moveToFirst();
		c.close();
		return exists;
	}

	@Test
	public void createStoresRowsUpgradeEmptiesAndDeleteDrops() {
		ContentValues v = new ContentValues();
		v.put("dimension_type", 2);
		v.put("photo", new byte[] { 1, 2, 3 });
		long id = db.insert("photo", null, v);
		assertTrue(id > 0);
		// Calling onCreate again on an existing table must neither fail nor wipe it, as the count
		// of one shows.
		BO1PhotoCacheTable.onCreate(db);
		assertEquals(1, rows());

		BO1PhotoCacheTable.onUpgrade(db, 1, 2);
		// A count of zero, rather than an error from a missing table, shows the table survives the
		// upgrade.
		assertEquals(0, rows());

		BO1PhotoCacheTable.onDelete(db);
		assertFalse(tableExists());
	}
}

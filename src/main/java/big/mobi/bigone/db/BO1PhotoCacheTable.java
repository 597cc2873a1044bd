/*
 * Creates, rebuilds and drops the SQLite table "photo", which stores photo blobs with a dimension
 * type and like and comment counts. Every call is static and works on a database the caller has
 * already opened.
 */
package big.mobi.bigone.db;

import android.database.sqlite.SQLiteDatabase;

public class BO1PhotoCacheTable {
	
    private static final String DATABASE_CREATE =
            "CREATE TABLE if not exists photo (id integer primary key autoincrement,"
            + "dimension_type short , like_count short, comment_count short, photo blob)";

    public static void onCreate(SQLiteDatabase database) 
    {
        database.execSQL(DATABASE_CREATE);
    }

    public static void onUpgrade(SQLiteDatabase database, int oldVersion,
            int newVersion) 
    {
        // An upgrade discards every cached row rather than migrating it, then recreates the empty
        // table; both version numbers are ignored.
        database.execSQL("DROP TABLE IF EXISTS photo");
        onCreate(database);
    }
    
    public static void onDelete(SQLiteDatabase database) 
    {
        database.execSQL("DROP TABLE IF EXISTS photo");
    }
}

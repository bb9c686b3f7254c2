/*
 * One shared SQLiteOpenHelper for typ.db, created lazily on the application context; it makes
 * three tables on first open and wraps insert, delete and update so that each call opens a
 * writable handle, runs one statement and closes the handle in a finally block, letting the result
 * or exception pass through.
 */
package com.prirator.typ.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.prirator.typ.common.fusion.TypApplication;

/**
 * The local database: downloaded books, download ranges and bookmarks. DBDataHelper reads the
 * books and bookmark columns by index, so their order must stay as created here.
 */
public class DBHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "typ.db";

	/**
	 * When this number rises, onUpgrade runs, and its body is empty, so existing tables stay as
	 * they are.
	 */
	private static final int DB_VERSION = 1;

	private static DBHelper helper = null;

	private DBHelper() {
		// Needs TypApplication.onCreate to have run, since the application instance is the
		// helper's context.
		super(TypApplication.getInstance(), DB_NAME, null, DB_VERSION);
	}

	/**
	 * Synchronized, so two threads cannot each build a helper.
	 */
	public static synchronized DBHelper getInstance() {
		if (helper == null) {
			helper = new DBHelper();
		}
		return helper;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table books(id integer primary key autoincrement, bookId text, cover text, title text,"
				+ " categoryName text, categoryId text, downloadFileLocalPatch text, volume text, size text, date text,"
				+ " downloads text, summary text, previews text, status text, progress integer, url text)");
		// Each row holds one thread's byte range of a URL: start, end and how much of it is done.
		db.execSQL("create table download(id integer primary key autoincrement, threadId integer, startPos integer,"
				+ " endPos integer, completeSize integer, url text)");
		db.execSQL("create table bookmark(id integer primary key autoincrement, bookId text, cover text, title text,"
				+ " bookTitle text, vol text, remark text, bookPath text, currentIndex integer, childIndex integer, time text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** Closes a handle; null or closed handles are ignored. */
	public void closeDatabase(SQLiteDatabase database) {
		// Also called from the finally blocks below, where the handle may already be closed.
		if (database != null && database.isOpen()) {
			database.close();
		}
	}

	public long insert(String table, String nullColumnHack, ContentValues values) {
		SQLiteDatabase database = getWritableDatabase();
		try {
			// Returns the new row id, or -1 if SQLite rejects the row.
			return database.insert(table, nullColumnHack, values);
		} finally {
			// getWritableDatabase hands out the helper's one cached handle, so closing it here
			// means the next call reopens the database.
			closeDatabase(database);
		}
	}

	public int delete(String table, String whereClause, String[] whereArgs) {
		SQLiteDatabase database = getWritableDatabase();
		try {
			// Returns the number of rows removed; a null whereClause removes every row.
			return database.delete(table, whereClause, whereArgs);
		} finally {
			closeDatabase(database);
		}
	}

	public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
		SQLiteDatabase database = getWritableDatabase();
		// Returns the number of rows changed.
		try {
			return database.update(table, values, whereClause, whereArgs);
		} finally {
			closeDatabase(database);
		}
	}
}

/*
 * Opens the SQLite database event_db at schema version 1 and creates its one table, event, the
 * first time the database is opened.
 */
package org.zennoza.common.service.analysis;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The events database: table event.
 */
public class EventSqliteHelper extends SQLiteOpenHelper {

	public EventSqliteHelper(Context context) {
		super(context, "event_db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Holds an autoincrement _id key, with descript, time and params as text and type as
		// integer.
		db.execSQL("create table event (_id integer primary key autoincrement, descript text, time text, type integer, params text)");
	}

	/**
	 * Left empty, so raising the version runs no schema change.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}

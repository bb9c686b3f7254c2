/*
 * Creates the schema of the feedback message table. T_Msg holds its table and column names, so
 * MsgSqliteOperate builds its queries from the same strings.
 */
package org.zennoza.common.service.feedback;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/***
 * 消息的数据库操作
 * 
 * 
 */
public class MsgSqliteHelper extends SQLiteOpenHelper {

	public MsgSqliteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	/**
	 * Fixes the schema version at 1, so onUpgrade is never triggered through this constructor.
	 */
	public MsgSqliteHelper(Context context, String dameName) {
		super(context, dameName, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// SQLiteOpenHelper calls onCreate only when the database file is first made. _id
		// autoincrements, and outOrIn is the only other non-text column.
		String sql1 = "create table " + T_Msg.TABLE_NAME + " ("
				+ T_Msg.C_ID
				+ " integer primary key autoincrement , "
				+ T_Msg.C_TYPE
				+ " text ,"
				+ T_Msg.C_CONTENT
				+ " text ,"
				+ T_Msg.C_SEND_TIME
				+ " text ,"
				+ T_Msg.C_SEND_STATE+" text,"
				+T_Msg.C_out_or_in+" integer)";
		db.execSQL(sql1);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int arg1, int arg2) {
		
	}
	public class T_Msg{
		public static final String TABLE_NAME="sendmsg";
		public static final String C_ID="_id";
		public static final String C_TYPE="type";
		public static final String C_CONTENT="content";
		public static final String C_SEND_TIME="sendTime";
		public static final String C_SEND_STATE="sendState";
		public static final String C_out_or_in="outOrIn";
	}

}

/*
 * Keeps received notifications in the msg_tb table of a local SQLite database. It has one text
 * column per server field of NotificationInfo, plus sendState. saveNotiInfo and saveNitiInfos
 * append rows, and getNotiInfos reads every row back newest first. Each save opens and closes its
 * own connection.
 */
package org.zennoza.common.service.notify;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/***
 * 保存消息状态的数据库操作类
 */
public class MsgDBHelper extends SQLiteOpenHelper {

	public MsgDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	/**
	 * The version is fixed at 1, so the table is only built by onCreate and onUpgrade has nothing
	 * to run.
	 */
	public MsgDBHelper(Context context, String dameName) {
		super(context, dameName, null, 1);
	}

	public MsgDBHelper(Context context) {
		// This default database file name is separate from the feedback database.
		super(context, "msg_db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// _id is the only non-text column. It is not copied into NotificationInfo when reading, so
		// the returned objects cannot address their row.
		String sql = "create table msg_tb"
				+ " (_id integer primary key autoincrement,"
				+ "appPkId text ,"
				+ "logPkId text,"
				+ "logTime text,"
				+ "msgPkId text,"
				+ "userPkId text,"
				+ "msgName text,"
				+ "msgInfo text,"
				+ "msgMultiInfo text,"
				+ "msgMultiType text,"
				+ "msgAdditional text,"
				+ "msgState text,"
				+ "sendState text)";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/****
	 * 获取信息
	 * @return
	 */
	public List<NotificationInfo> getNotiInfos() {
		List<NotificationInfo> notiInfos = new ArrayList<NotificationInfo>();
		SQLiteDatabase db = this.getReadableDatabase();
		// Ordering by _id descending lists the most recently saved row first: rows saved as 1, 2,
		// 3 come back as 3, 2, 1.
		Cursor cursor = db.query("msg_tb", new String[] { "_id", "appPkId",
				"logPkId", "logTime", "msgPkId" ,"userPkId",
				"msgName", "msgInfo", "msgMultiInfo", "msgMultiType",
				"msgAdditional","msgState", "sendState"}, null, null, null, null, "_id desc");
		while (cursor.moveToNext()) {
			NotificationInfo notificationInfo = new NotificationInfo();
			notificationInfo.setAppPkId(cursor.getString(cursor.getColumnIndex("appPkId")));
			notificationInfo.setLogPkId(cursor.getString(cursor.getColumnIndex("logPkId")));
			notificationInfo.setLogTime(cursor.getString(cursor.getColumnIndex("logTime")));
			notificationInfo.setMsgAdditional(cursor.getString(cursor.getColumnIndex("msgAdditional")));
			notificationInfo.setMsgInfo(cursor.getString(cursor.getColumnIndex("msgInfo")));
			notificationInfo.setMsgMultiInfo(cursor.getString(cursor.getColumnIndex("msgMultiInfo")));
			notificationInfo.setMsgMultiType(cursor.getString(cursor.getColumnIndex("msgMultiType")));
			notificationInfo.setMsgName(cursor.getString(cursor.getColumnIndex("msgName")));
			notificationInfo.setMsgPkId(cursor.getString(cursor.getColumnIndex("msgPkId")));
			notificationInfo.setMsgState(cursor.getString(cursor.getColumnIndex("msgState")));
			notificationInfo.setUserPkId(cursor.getString(cursor.getColumnIndex("userPkId")));
			// mainClassName, iconId and tickerText have no column, so they keep their defaults on
			// every returned object.
			notificationInfo.setSendState(cursor.getString(cursor.getColumnIndex("sendState")));
			
			notiInfos.add(notificationInfo);

		}
		if (cursor != null) {
			cursor.close();
			db.close();
		}
		return notiInfos;
	}

	/***
	 * 保存信息
	 * @param info
	 */
	public void saveNotiInfo(NotificationInfo info) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values=new ContentValues();
		
		values.put("appPkId", info.getAppPkId());
		values.put("logPkId", info.getLogPkId());
		values.put("logTime", info.getLogTime());
		values.put("msgPkId", info.getMsgPkId());
		values.put("userPkId", info.getUserPkId());
		
		values.put("msgName", info.getMsgName());
		values.put("msgInfo", info.getMsgInfo());
		values.put("msgMultiInfo", info.getMsgMultiInfo());
		values.put("msgMultiType", info.getMsgMultiType());
		values.put("msgAdditional", info.getMsgAdditional());
		values.put("msgState", info.getMsgState());
		values.put("sendState", info.getSendState());
		
		// Every call inserts a new row. Nothing checks msgPkId, so saving the same notification
		// twice stores it twice.
		db.insert("msg_tb", null, values);
		db.close();
	}
	/***
	 * 保存信息
	 * @param infos
	 */
	public void saveNitiInfos(List<NotificationInfo> infos) {
		// A null list is ignored. Each element opens and closes its own connection through
		// saveNotiInfo, so there is no shared transaction.
		if(infos!=null){
			for(NotificationInfo info:infos){
				saveNotiInfo(info);
			}
		}
	}
}

/*
 * Stores, deletes and lists feedback messages in the sendmsg table, reusing the schema of
 * MsgSqliteHelper. Each method opens its own database connection and closes it in finally, so
 * calls never share a handle. Exceptions are printed rather than thrown to the caller.
 */
package org.zennoza.common.service.feedback;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class MsgSqliteOperate extends MsgSqliteHelper {

	public MsgSqliteOperate(Context context, String dameName) {
		super(context, dameName);
	}

	public MsgSqliteOperate(Context context) {
		// This is the default database file name, the one FeedbackManager uses.
		super(context, "feedback");
	}

	/***
	 * 保存消息
	 * 
	 * @param msg
	 */
	public void saveMsg(Msg msg) {
		SQLiteDatabase db = null;
		try {
			db = this.getWritableDatabase();
			ContentValues val = new ContentValues();
			// If the insert fails, db.insert returns -1, which is stored as the id. A thrown
			// exception leaves the id untouched.
			val.put(T_Msg.C_TYPE, msg.getMsgType());
			val.put(T_Msg.C_CONTENT, msg.getMsgContent());
			val.put(T_Msg.C_SEND_TIME, msg.getTime());
			val.put(T_Msg.C_SEND_STATE, msg.getMsgState());
			val.put(T_Msg.C_out_or_in, msg.getOut_or_in());
			// The new row id goes back into msg, so a row shown in this visit can be deleted.
			msg.setId((int) db.insert(T_Msg.TABLE_NAME, null, val));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.close();

		}
	}

	/***
	 * 根据id 删除信息
	 * 
	 * @param msg
	 */
	public void delMsg(Msg msg) {
		SQLiteDatabase db = null;
		try {
			db = this.getWritableDatabase();
			// Matches only on the id, so a msg whose id matches no row deletes nothing, and no
			// error is reported.
			db.delete(T_Msg.TABLE_NAME, T_Msg.C_ID + " = ?",
					new String[] { msg.getId() + "" });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.close();

		}
	}

	/***
	 * 查找所有
	 * 
	 * @return
	 */
	public List<Msg> searchMsgs() {
		List<Msg> msgs=new ArrayList<Msg>();
		Cursor cursor = null;
		SQLiteDatabase db = null;
		try {
			db = this.getReadableDatabase();
			// No selection or order is given, so every row comes back with no ordering requested.
			cursor = db.query(T_Msg.TABLE_NAME, new String[] { T_Msg.C_ID,
					T_Msg.C_TYPE, T_Msg.C_CONTENT, T_Msg.C_SEND_TIME,
					T_Msg.C_SEND_STATE , T_Msg.C_out_or_in }, null, null, null,
					null, null);
			while (cursor.moveToNext()) {
				Msg msg=new Msg();
				msg.setId(cursor.getInt(cursor.getColumnIndex(T_Msg.C_ID)));
				msg.setMsgType(cursor.getString(cursor.getColumnIndex(T_Msg.C_TYPE)));
				msg.setMsgContent(cursor.getString(cursor.getColumnIndex(T_Msg.C_CONTENT)));
				msg.setTime(cursor.getString(cursor.getColumnIndex(T_Msg.C_SEND_TIME)));
				msg.setMsgState(cursor.getString(cursor.getColumnIndex(T_Msg.C_SEND_STATE)));
				msg.setOut_or_in(cursor.getInt(cursor.getColumnIndex(T_Msg.C_out_or_in)));
				msgs.add(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(cursor!=null){
				cursor.close();
			}
			if(db!=null){
				db.close();
			}
		}
		// On failure the list holds the rows read so far, possibly none. It is never null.
		return msgs;
	}
}

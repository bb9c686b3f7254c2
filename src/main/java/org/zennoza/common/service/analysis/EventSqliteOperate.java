/*
 * Stores, reads and deletes rows in the event table. The helper it extends provides the database.
 * Each public method opens its own database handle and closes it in finally. Errors are only
 * printed, so callers see an empty list or a silently skipped write.
 */
package org.zennoza.common.service.analysis;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * <br>功能简述:数据库管理类
 */
public class EventSqliteOperate extends EventSqliteHelper{

    public EventSqliteOperate(Context context) {
        super(context);
    }
    
    /**
     * A failed insert prints the error and the event is lost; the caller gets no signal.
     */
    public void saveEvent(BaseEvent event){
        
        SQLiteDatabase db = null;
        
        try{
            db = getWritableDatabase();
            
            ContentValues values = new ContentValues();
            
            values.put("descript", event.getEventName());
            values.put("time", event.getEventTime());
            values.put("type", event.getEventType());
            values.put("params", event.getParams());
            
            db.insert("event", null, values);
            
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            if(db != null){
                db.close();
            }
        }
    }
    
    /**
     * Matches one row by its _id, so the event must come from getEvent; a new event has no stored
     * id.
     */
    public void delEvent(BaseEvent event){
        SQLiteDatabase db = null;
        
        try{
            db = getWritableDatabase();
            
            String whereClause = "_id = ?";
            /** ?处值 */
            String[] whereArgs = { event.getId() + ""};
            db.delete("event", whereClause, whereArgs);
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            if(db != null){
                db.close();
            }
        }
    }
    /**
     * Each event gets its own open, delete and close, not a shared transaction. If one delete
     * fails, the rows before it are already gone and the rest are still attempted.
     */
    public void delEvent(List<BaseEvent> eventList){
        
        for(BaseEvent baseEvent:eventList){
            delEvent(baseEvent);
        }
    }
    
    /**
     * Returns all rows with no limit or ordering and never returns null. If reading fails partway,
     * the events read so far are returned, and an empty list means nothing was read.
     */
    public List<BaseEvent> getEvent(){
        
        List<BaseEvent> eventList = new ArrayList<BaseEvent>();
        
        SQLiteDatabase db = null;
        Cursor cursor = null;
        
        try {
            db = getReadableDatabase();
            String[] columns = new String[]{"_id","descript","time","type","params"};
            
            cursor = db.query("event",
                                        columns,null,null,null,null,null);// 创建一个游标对象
            
            // These column names must match the event table schema from the parent helper, or
            // getColumnIndex returns -1 and the read throws.
            while(cursor.moveToNext()){
                BaseEvent event = new BaseEvent();
                
                event.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                event.setEventType(cursor.getInt(cursor.getColumnIndex("type")));
                event.setEventName(cursor.getString(cursor.getColumnIndex("descript")));
                event.setEventTime(cursor.getString(cursor.getColumnIndex("time")));
                event.setParams(cursor.getString(cursor.getColumnIndex("params")));
                eventList.add(event);
            }
            
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            if(cursor != null){
                cursor.close();
            }
            if(db != null){
                db.close();
            }
        }
        
        return eventList;
    }
}

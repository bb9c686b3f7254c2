/*
 * Coordinates local storage and upload of events. saveEvent appends one row to the SQLite table.
 * sendEvent reads every stored row, serializes them to JSON, and posts them through HttpEvent. It
 * deletes exactly the rows it read, and only when the server confirms.
 */
package org.zennoza.common.service.analysis;

import android.content.Context;

import java.util.List;

/**
 * <br>功能简述:事件管理类
 */
public class EventManager {
    private EventSqliteOperate eventSqliteOperate;
    
    public EventManager(Context context){
        eventSqliteOperate = new EventSqliteOperate(context);
    }
    
    public void saveEvent(BaseEvent event){
        
        if(event != null){
            eventSqliteOperate.saveEvent(event);
        }
    }
    
    public void sendEvent(SendEventParams sendEventParams){
        
        List<BaseEvent> eventList = eventSqliteOperate.getEvent();
        
        if(eventList == null || eventList.size() == 0) return;
        
        try{
            String dataToJson = EventChangeUtil.changeToJson(eventList);
            
            // This writes into the caller's params object, so the JSON stays set on it after the
            // call.
            sendEventParams.setEventJson(dataToJson);
            
            boolean sendFlag = new HttpEvent().send(sendEventParams);
            
            // Rows saved after getEvent ran are not in eventList, so they survive the delete and
            // go out in the next batch.
            if(sendFlag){
                eventSqliteOperate.delEvent(eventList);
            }
        }catch(Exception e){
            // On any failure the rows stay stored and are retried on the next sendEvent call.
            e.printStackTrace();
        }
    }
}

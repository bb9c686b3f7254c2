/*
 * Turns a list of events into the JSON array text that is placed in an upload.
 */
package org.zennoza.common.service.analysis;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Events to the JSON the collect call takes.
 */
public class EventChangeUtil {

	/**
	 * Builds one object per event in list order, keyed eventName, eventType, eventTime and params,
	 * with id left out. An empty list gives "[]". A null field is dropped from its object, because
	 * JSONObject.put with a null value removes the key.
	 */
	public static String changeToJson(List<BaseEvent> events) throws JSONException {
		JSONArray array = new JSONArray();
		for (BaseEvent event : events) {
			JSONObject o = new JSONObject();
			o.put("eventName", event.getEventName());
			o.put("eventType", event.getEventType());
			o.put("eventTime", event.getEventTime());
			o.put("params", event.getParams());
			array.put(o);
		}
		return array.toString();
	}
}

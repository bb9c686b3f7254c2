/*
 * Holds one usage event as plain mutable fields: a row id, a numeric type, a name, a time and a
 * parameter string. EventChangeUtil reads every field except id when it turns events into JSON.
 */
package org.zennoza.common.service.analysis;

/**
 * One usage event as stored in table event.
 */
public class BaseEvent {
	private int id;
	private int eventType;
	private String eventName;
	/**
	 * Kept as text and passed into the JSON unchanged; nothing here parses or checks its format.
	 */
	private String eventTime;
	private String params;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getEventType() {
		return eventType;
	}

	public void setEventType(int eventType) {
		this.eventType = eventType;
	}

	public String getEventName() {
		return eventName;
	}

	public void setEventName(String eventName) {
		this.eventName = eventName;
	}

	public String getEventTime() {
		return eventTime;
	}

	public void setEventTime(String eventTime) {
		this.eventTime = eventTime;
	}

	public String getParams() {
		return params;
	}

	public void setParams(String params) {
		this.params = params;
	}
}

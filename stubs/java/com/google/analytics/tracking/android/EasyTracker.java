package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Google Analytics tracker, which can't be had here. It keeps what it is told
 * (screens started and stopped, events) and sends nothing.
 */
public class EasyTracker {

	private static EasyTracker instance = new EasyTracker();

	/** "start Name", "stop Name" and "category/action" lines, in order. */
	public final List<String> calls = new ArrayList<String>();

	public static EasyTracker getInstance(Context context) {
		return instance;
	}

	public void activityStart(Activity activity) {
		calls.add("start " + activity.getClass().getSimpleName());
	}

	public void activityStop(Activity activity) {
		calls.add("stop " + activity.getClass().getSimpleName());
	}

	public void sendEvent(String category, String action) {
		calls.add(category + "/" + action);
	}
}

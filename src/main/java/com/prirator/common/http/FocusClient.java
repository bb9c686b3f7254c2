/*
 * Sends every get and post through one shared static AsyncHttpClient, so all server calls share
 * its settings; the handler passed in, such as a CommonJsonHttpResponseHandler, receives the
 * outcome.
 */
package com.prirator.common.http;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * The one HTTP client of the app's server calls.
 */
public class FocusClient {

	private static AsyncHttpClient client = new AsyncHttpClient();

	public static void get(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		client.get(url, params, handler);
	}

	public static void post(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		client.post(url, params, handler);
	}
}

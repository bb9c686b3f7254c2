package com.prirator.common.http;

import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.prirator.common.listener.DisposeDataListener;
import com.prirator.typ.module.toast.ConnectFailtureCode;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.charset.Charset;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.conn.ConnectTimeoutException;

/**
 * Hands a server answer to a DisposeDataListener on the main thread. Without a class the
 * listener gets the response text as it came. With a class the JSON is mapped onto it by public
 * field names; an answer whose code is not "0" goes to onFailure with its err. A failed transfer
 * goes to onFailure with a ConnectFailtureCode.
 */
public class CommonJsonHttpResponseHandler extends AsyncHttpResponseHandler {

	private static final String SUCCESS_CODE = "0";

	private DisposeDataListener listener;

	private Class<?> responseClass;

	public CommonJsonHttpResponseHandler(DisposeDataListener listener) {
		this(listener, null);
	}

	public CommonJsonHttpResponseHandler(DisposeDataListener listener, Class<?> responseClass) {
		super(Looper.getMainLooper());
		this.listener = listener;
		this.responseClass = responseClass;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		String text = responseBody == null ? "" : new String(responseBody, Charset.forName("UTF-8"));
		if (responseClass == null) {
			listener.onSuccess(text);
			return;
		}
		Object response;
		try {
			JsonObject json = JsonParser.parseString(text).getAsJsonObject();
			JsonElement code = json.get("code");
			if (code != null && !code.isJsonNull() && !SUCCESS_CODE.equals(code.getAsString())) {
				JsonElement err = json.get("err");
				listener.onFailure(err == null || err.isJsonNull() ? "" : err.getAsString());
				return;
			}
			response = new Gson().fromJson(json, responseClass);
		} catch (Exception e) {
			listener.onFailure(ConnectFailtureCode.Error);
			return;
		}
		listener.onSuccess(response);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		listener.onFailure(getFailtureCode(error));
	}

	private static ConnectFailtureCode getFailtureCode(Throwable error) {
		if (error instanceof UnknownHostException || error instanceof ConnectException) {
			return ConnectFailtureCode.UnknownHost;
		} else if (error instanceof SocketTimeoutException || error instanceof ConnectTimeoutException) {
			return ConnectFailtureCode.Timeout;
		} else if (error instanceof InterruptedIOException) {
			return ConnectFailtureCode.Interrupted;
		}
		return ConnectFailtureCode.Error;
	}
}

package com.prirator.typ.activity.share.facebook;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.prirator.common.http.CommonJsonHttpResponseHandler;
import com.prirator.common.http.FocusClient;
import com.prirator.common.listener.DisposeDataListener;
import com.prirator.typ.R;
import com.prirator.typ.db.SharedPreferenceManager;

import java.util.Map;

/**
 * Posts to the user's Facebook wall. The service is reached at HOST (typ.host when set). It signs
 * in first when no token is saved, and tells success itself; any failure goes to the
 * WallPostErrorListener on the main thread.
 */
public class FaceBookUtil {
	private static final String HOST = System.getProperty("typ.host", "https://social.example");
	private static final String LOGIN_URL = HOST + "/facebook/login";
	private static final String FEED_URL = HOST + "/facebook/feed";
	private static final String TOKEN_KEY = "facebook_token";

	public interface WallPostErrorListener {
		void onError();
	}

	private Activity activity;

	private WallPostErrorListener postErrorListener;

	public FaceBookUtil(Activity activity) {
		this.activity = activity;
	}

	public void setPostErrorListener(WallPostErrorListener postErrorListener) {
		this.postErrorListener = postErrorListener;
	}

	/**
	 * Posts params' "attachment" (the legacy stream attachment JSON).
	 */
	public void wallPost(final Bundle params) {
		String token = SharedPreferenceManager.getInstance().getString(TOKEN_KEY, null);
		if (token != null) {
			post(token, params);
			return;
		}
		FocusClient.post(LOGIN_URL, new RequestParams(), new CommonJsonHttpResponseHandler(new DisposeDataListener() {
			@Override
			public void onSuccess(Object responseObj) {
				String token = (String) ((Map<?, ?>) responseObj).get("token");
				SharedPreferenceManager.getInstance().putString(TOKEN_KEY, token);
				post(token, params);
			}

			@Override
			public void onFailure(Object reasonObj) {
				postErrorListener.onError();
			}
		}, Map.class));
	}

	private void post(String token, Bundle params) {
		RequestParams request = new RequestParams();
		request.put("access_token", token);
		request.put("attachment", params.getString("attachment"));
		FocusClient.post(FEED_URL, request, new CommonJsonHttpResponseHandler(new DisposeDataListener() {
			@Override
			public void onSuccess(Object responseObj) {
				Toast.makeText(activity, activity.getString(R.string.share_success), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFailure(Object reasonObj) {
				// a refused token is dropped, so the next share signs in again
				SharedPreferenceManager.getInstance().remove(TOKEN_KEY);
				postErrorListener.onError();
			}
		}, Map.class));
	}
}

package com.prirator.typ.activity.share.twitter;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.prirator.common.http.CommonJsonHttpResponseHandler;
import com.prirator.common.http.FocusClient;
import com.prirator.common.listener.DisposeDataListener;
import com.prirator.typ.R;
import com.prirator.typ.db.SharedPreferenceManager;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Twitter sign-in and tweets. The service is reached at HOST (typ.host when set); the token is
 * saved, so any new instance knows it is signed in.
 */
public class TwitterUtil {
	private static final String HOST = System.getProperty("typ.host", "https://social.example");
	private static final String LOGIN_URL = HOST + "/twitter/login";
	private static final String UPDATE_URL = HOST + "/twitter/statuses/update";
	private static final String TOKEN_KEY = "twitter_token";

	private Context context;

	public TwitterUtil(Context context) {
		this.context = context;
	}

	public boolean isAuthenticated() {
		return SharedPreferenceManager.getInstance().getString(TOKEN_KEY, null) != null;
	}

	/**
	 * Signs in, saves the token, then opens the share screen with the text.
	 */
	public void login(final String text) {
		FocusClient.post(LOGIN_URL, new RequestParams(), new CommonJsonHttpResponseHandler(new DisposeDataListener() {
			@Override
			public void onSuccess(Object responseObj) {
				SharedPreferenceManager.getInstance().putString(TOKEN_KEY, (String) ((Map<?, ?>) responseObj).get("token"));
				Intent intent = new Intent(context, ShareOnTwitterActicity.class);
				intent.putExtra("content", text);
				context.startActivity(intent);
			}

			@Override
			public void onFailure(Object reasonObj) {
				Toast.makeText(context, context.getString(R.string.share_failed), Toast.LENGTH_SHORT).show();
			}
		}, Map.class));
	}

	/**
	 * Posts the tweet and blocks until the answer; throws on any failure.
	 */
	public void sendTweet(String text) throws Exception {
		String token = SharedPreferenceManager.getInstance().getString(TOKEN_KEY, null);
		if (token == null) {
			throw new IllegalStateException("Not signed in to Twitter");
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(UPDATE_URL).openConnection();
		try {
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write(("access_token=" + URLEncoder.encode(token, "UTF-8") + "&status=" + URLEncoder.encode(text, "UTF-8"))
					.getBytes("UTF-8"));
			out.close();
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			for (int n; (n = in.read(buffer)) > 0;) {
				body.write(buffer, 0, n);
			}
			in.close();
			JSONObject answer = new JSONObject(body.toString("UTF-8"));
			if (!"0".equals(answer.optString("code"))) {
				if ("1".equals(answer.optString("code"))) {
					// a refused token is dropped, so the next share signs in again
					SharedPreferenceManager.getInstance().remove(TOKEN_KEY);
				}
				throw new Exception(answer.optString("err"));
			}
		} finally {
			connection.disconnect();
		}
	}
}

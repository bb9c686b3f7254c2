package com.prirator.typ.activity.share.linkedin;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.prirator.common.http.CommonJsonHttpResponseHandler;
import com.prirator.common.http.FocusClient;
import com.prirator.common.listener.DisposeDataListener;
import com.prirator.typ.R;

import java.util.Map;

/**
 * Shares a link on LinkedIn: signs in, posts the extras productName, productURl, productPicture
 * and description as the share's title, link, image and description, tells the result and
 * closes. The service is reached at HOST (typ.host when set).
 */
public class ShareOnLinkedinActivity extends Activity {
	private static final String HOST = System.getProperty("typ.host", "https://social.example");
	private static final String LOGIN_URL = HOST + "/linkedin/login";
	private static final String SHARES_URL = HOST + "/linkedin/shares";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_linkedin);
		FocusClient.post(LOGIN_URL, new RequestParams(), new CommonJsonHttpResponseHandler(new ResultListener() {
			@Override
			public void onSuccess(Object responseObj) {
				share((String) ((Map<?, ?>) responseObj).get("token"));
			}
		}, Map.class));
	}

	private void share(String token) {
		RequestParams request = new RequestParams();
		request.put("access_token", token);
		request.put("title", getIntent().getStringExtra("productName"));
		request.put("submitted-url", getIntent().getStringExtra("productURl"));
		request.put("submitted-image-url", getIntent().getStringExtra("productPicture"));
		request.put("description", getIntent().getStringExtra("description"));
		FocusClient.post(SHARES_URL, request, new CommonJsonHttpResponseHandler(new ResultListener() {
			@Override
			public void onSuccess(Object responseObj) {
				done(R.string.share_success);
			}
		}, Map.class));
	}

	private void done(int messageId) {
		Toast.makeText(this, getString(messageId), Toast.LENGTH_SHORT).show();
		finish();
	}

	/** Any failure tells share_failed and closes. */
	private abstract class ResultListener implements DisposeDataListener {
		@Override
		public void onFailure(Object reasonObj) {
			done(R.string.share_failed);
		}
	}
}

/*
 * Shows the audit report, an HTML page bundled in the app's assets, in a WebView with JavaScript
 * enabled, under the shared title bar with only the back button visible.
 */
package com.prirator.typ.activity.showroom;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.prirator.typ.R;
import com.prirator.typ.activity.BaseActivity;

public class AuditReportActivity extends BaseActivity {
	private WebSettings mWebSettings;
	private WebView mWebView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.audit_report);
		initView();
	}
	
	private void initView(){
		// Must run before the title fields below are used, because it is what fills them from the
		// layout.
		findCommonTitleView();
		titleLeftButton.setImageResource(R.drawable.ic_common_title_back);
		titleRightButton1.setVisibility(View.GONE);
		titleRightButton2.setVisibility(View.GONE);
		titleRightButton3.setVisibility(View.GONE);
		titleText.setText(R.string.audit_reports);
		
		mWebView = (WebView)findViewById(R.id.contactus_webview);
		
		// WebViewインスタンスから、WebSettingsインスタンスを取得
		mWebSettings = mWebView.getSettings();
		// JavaScriptを使用するように設定
		mWebSettings.setJavaScriptEnabled(true);
		
		// HTMLファイルを読み込む
		mWebView.loadUrl(getUrl());
	}
	
	/**
	 * The android_asset path reads from the APK's assets folder, so the report loads without
	 * network access.
	 */
	private String getUrl(){
		return "file:///android_asset/ar_as/ar.html";
	}
}

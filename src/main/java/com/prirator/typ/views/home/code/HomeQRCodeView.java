/*
 * Builds the QR code page of the home screen: a title bar showing only the left button and the
 * book code title, above a QrCodeLayout made from the given result string. The constructor stores
 * resultStr before calling initView, because initView ends in showQRCode, which passes resultStr
 * to each new QrCodeLayout.
 */
package com.prirator.typ.views.home.code;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.prirator.common.widget.slidingmenu.SlidingMenu;
import com.prirator.typ.R;
import com.prirator.typ.views.home.common.HomeBaseView;

public class HomeQRCodeView extends HomeBaseView {

	private QrCodeLayout qrCodeLayout;
	private String resultStr;
	private LinearLayout qrCodePageLayout;

	public HomeQRCodeView(Activity context, SlidingMenu menu, String resultStr) {
		super(context, menu);
		this.resultStr = resultStr;
		initView();
	}

	private void initView() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		// FILL_PARENT and MATCH_PARENT have the same value, so the view fills its parent in both
		// directions.
		setLayoutParams(params);

		LayoutInflater.from(getContext()).inflate(R.layout.home_qrcode, this);
		qrCodePageLayout = (LinearLayout) findViewById(R.id.qrcode_page_layout);

		// Sets up the shared title views, which must exist before the next lines change them.
		initNewCommonTitle();
		titleRightButton1.setVisibility(View.GONE);
		titleRightButton2.setVisibility(View.GONE);
		titleRightButton3.setVisibility(View.GONE);
		titleLeftButton.setImageResource(R.drawable.btn_title_bookstore);
		titleText.setText(R.string.book_code);

		showQRCode();
	}

	/**
	 * 显示二维码扫描页面
	 */
	public void showQRCode() {
		// Both branches create a new layout. The else branch first detaches the old one, so
		// repeated calls leave only one in the page.
		if (qrCodeLayout == null) {
			qrCodeLayout = new QrCodeLayout(activity, resultStr);
		} else {
			if (qrCodePageLayout.indexOfChild(qrCodeLayout) > -1) {
				qrCodePageLayout.removeView(qrCodeLayout);
			}
			qrCodeLayout = new QrCodeLayout(activity, resultStr);
		}
		qrCodePageLayout.addView(qrCodeLayout);
	}

}

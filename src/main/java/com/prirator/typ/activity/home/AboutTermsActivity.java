/*
 * Shows either the about page or the terms page as the whole screen, chosen by the boolean
 * isShowAboutUs extra: true builds an AboutView, false a TermsView.
 */
package com.prirator.typ.activity.home;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.prirator.typ.activity.BaseActivity;
import com.prirator.typ.views.about.AboutView;
import com.prirator.typ.views.about.TermsView;

/**
 * 关于我们,使用条款
 * 
 */
public class AboutTermsActivity extends BaseActivity {

	private View mView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 是否显示关于我们
		if (getIntent() != null && getIntent().hasExtra("isShowAboutUs")) {
			if (getIntent().getBooleanExtra("isShowAboutUs", true)) {
				mView = new AboutView(this, null);
			} else {
				mView = new TermsView(this);
			}
		}

		setContentView(mView);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Back closes the screen and is reported as handled; every other key returns false without
		// reaching the superclass.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			finish();
			flag = true;
		}
		return flag;
	}

}

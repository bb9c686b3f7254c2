package com.prirator.typ.activity.preview;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.prirator.magazine.downloader.module.Book;
import com.prirator.typ.activity.BaseActivity;
import com.prirator.typ.views.preview.MagazineSummaryView;

/**
 * 杂志简介: the book of extra "summaryBook" with its Preview and Download buttons.
 */
public class MagazineSummaryActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Book book = (Book) getIntent().getSerializableExtra("summaryBook");
		setContentView(new MagazineSummaryView(this, book));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The preview (request 0) answers OK when its download started: this screen goes too.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back answers OK, as the title bar's back does.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			setResult(RESULT_OK);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}

/*
 * Opens a downloaded magazine full screen: it looks up the book record for the intent's bookId,
 * passes the local file to MagazineManager and, only if that load succeeds, shows the shared
 * MagazineView. The reading position is kept in SharedPreferences under the file path: the page
 * index under the path itself, and the child page index under the path plus the page number.
 * onCreate reads that position back when the caller gave no page, and onDestroy writes it. The
 * jump to a child page waits until the window has focus. Audio pauses in onStop, resumes in
 * onRestart and closes when the screen is left.
 */
package com.prirator.typ.activity.magazine;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.prirator.magazine.downloader.module.Book;
import com.prirator.magazine.resolver.manager.MagazineManager;
import com.prirator.magazine.resolver.views.MagazineAudio;
import com.prirator.magazine.resolver.views.MagazinePageConstructor;
import com.prirator.typ.R;
import com.prirator.typ.activity.BaseActivity;
import com.prirator.typ.common.fusion.FusionField;
import com.prirator.typ.db.DBDataHelper;
import com.prirator.typ.db.SharedPreferenceManager;
import com.prirator.typ.views.magazine.MagazineView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MagazineActivity extends BaseActivity {

	private MagazineView mView;
	private String volume, bookId, filePath;
	private int currentItem = -1, childIndex = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		FusionField.currentActivity = this;
		// Clears whatever the shared view holds from an earlier magazine, then nulls the field so
		// that it stays null unless this book loads; the content view is set only when it is
		// non-null.
		mView = MagazineView.getInstance(this);
		mView.clear();
		mView = null;
		if (getIntent() != null && getIntent().hasExtra("bookId")) {
			if (getIntent().hasExtra("currentItem")) {
				// A currentItem of -1 means the caller named no page, which later selects the
				// saved reading position instead.
				currentItem = getIntent().getIntExtra("currentItem", -1);
			}
			if (getIntent().hasExtra("childIndex")) {
				childIndex = getIntent().getIntExtra("childIndex", -1);
			}
			bookId = getIntent().getStringExtra("bookId");
			Book dbBook = DBDataHelper.getInstance().getBookById(bookId);
			if (dbBook != null) {
				volume = dbBook.volume;
				filePath = dbBook.downloadFileLocalPatch;
				FusionField.magazineTitle = dbBook.title;
				if (filePath != null && !"".equals(filePath)) {
					// The view is fetched only when initMagazineData returns true, so a failed
					// load leaves the activity without a content view.
					if (MagazineManager.getInstance().initMagazineData(this, filePath)) {
						this.mView = MagazineView.getInstance(this);
					}
				}
			}
		}
		if (mView != null) {
			// 看上一次是否有阅读，就从上一次的地方进入
			if (currentItem == -1) {
				// Saved child index keys join path and page, e.g. path "/m/a.zip" and page 3 give
				// "/m/a.zip3"; both default to 0, and the child entry is removed so it is used
				// once.
				currentItem = SharedPreferenceManager.getInstance().getInt(filePath, 0);
				childIndex = SharedPreferenceManager.getInstance().getInt(
						filePath + currentItem, 0);
				SharedPreferenceManager.getInstance().remove(filePath + currentItem);
			}
			setContentView(mView.createMagazineView(bookId, volume, currentItem));
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		/**
		 * 如果添加了特定的页号则跳转到该页，执行一次就行，所以用childIndex
		 * 来标记，如果为-1就表示不需要跳转到特定的页面
		 */
		if (hasFocus && mView != null && currentItem != -1 && childIndex != -1) {
			mView.jumpToSpecifyChildPage(childIndex);
			childIndex = -1;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		FusionField.currentActivity = this;
	}

	@Override
	protected void onStop() {
		super.onStop();
		MagazineAudio.getInstance().pauseMediaPlayer();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		MagazineAudio.getInstance().restartMediaPlayer();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// findViewWithTag matches the page whose tag equals the current index; the child position
		// is saved only when that page is a MagazinePageConstructor.
		if (mView != null && filePath != null && mView.getViewPager() != null) {
			SharedPreferenceManager.getInstance().putInt(filePath,
					mView.getViewPager().getCurrentItem());
			View tempView = mView.getViewPager().findViewWithTag(
					mView.getViewPager().getCurrentItem());
			if (tempView instanceof MagazinePageConstructor) {
				SharedPreferenceManager.getInstance().putInt(
						filePath + mView.getViewPager().getCurrentItem(),
						((MagazinePageConstructor) tempView).getCurrentItem());
			}
			mView.clear();
		}
		mView = null;
		ImageLoader.getInstance().clearMemoryCache();
		System.gc();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Finishes only when no view exists or closeCatalogueByKeyEvent returns true; the key
			// is always reported as unhandled.
			if (mView == null || mView.closeCatalogueByKeyEvent()) {
				finishActivity();
			}
			break;
		default:
			break;
		}
		return false;
	}

	private void finishActivity() {
		MagazineAudio.getInstance().closeMediaPlayer();
		// RESULT_OK is set only for callers that passed currentItem.
		if (getIntent().hasExtra("currentItem")) {
			setResult(RESULT_OK);
		}
		finish();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_button:
			finishActivity();
			break;

		default:
			break;
		}
	}
}

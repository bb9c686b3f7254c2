/*
 * Shows the results for the keyword passed in the "searchKeyword" extra. It requests the list
 * through RequestCenter.getSearchList, marks each Book as downloaded or not by asking
 * DBDataHelper, and fills the list. Tapping a downloaded book opens MagazineActivity; any other
 * book opens MagazineSummaryActivity for a result, after which the rows are redrawn. A failed
 * request shows an error layout that retries when tapped. Both back paths relaunch SearchActivity,
 * since it finished itself when it started this screen.
 */
package com.prirator.typ.activity.search;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.prirator.common.listener.DisposeDataListener;
import com.prirator.magazine.downloader.module.Book;
import com.prirator.typ.R;
import com.prirator.typ.activity.BaseActivity;
import com.prirator.typ.activity.magazine.MagazineActivity;
import com.prirator.typ.activity.preview.MagazineSummaryActivity;
import com.prirator.typ.adapter.search.SearchResultAdapter;
import com.prirator.typ.common.fusion.FusionField;
import com.prirator.typ.common.util.ImageUtil;
import com.prirator.typ.common.util.Util;
import com.prirator.typ.db.DBDataHelper;
import com.prirator.typ.db.SharedPreferenceManager;
import com.prirator.typ.http.RequestCenter;
import com.prirator.typ.manager.SysManager;
import com.prirator.typ.module.BaseBook;
import com.prirator.typ.views.home.bookstore.HomeBookstoreView;
import com.prirator.typ.views.util.LoadingProgressBar;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;

import java.util.ArrayList;

/**
 * 搜索结果列表
 */

@SuppressLint("HandlerLeak")
public class SearchResultActivity extends BaseActivity {
	
	private ListView listView;
	
	private SearchResultAdapter adapter;
	
	private String keyword;
	
	private LoadingProgressBar progressBar;
	
	private RelativeLayout netWorkErrorLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FusionField.currentActivity = this;
		// This instance is published in a static field; onDestroy clears it only if it still
		// points here, so an entry set by a newer instance survives.
		FusionField.searchResultActivity = this;
		setContentView(R.layout.result_layout);
		initView();
		startRequest();
	}

	private void initView() {
		// Without the extra, keyword stays null, the title is blank and startRequest sends
		// nothing.
		if (getIntent() != null && getIntent().hasExtra("searchKeyword")) {
			keyword = getIntent().getStringExtra("searchKeyword");
		}
		findCommonTitleView();
		titleText.setText(keyword);
		titleText.setMaxWidth(Util.dip2px(150));
		titleText.setEllipsize(TextUtils.TruncateAt.END);
		titleText.setSingleLine(true);
		titleLeftButton.setImageResource(R.drawable.ic_common_title_back);
		titleLeftButton.setOnClickListener(click);

		titleRightButton1.setVisibility(View.GONE);
		titleRightButton2.setVisibility(View.GONE);
		titleRightButton3.setVisibility(View.GONE);

		listView = (ListView) findViewById(R.id.result_list);
		listView.setOnItemClickListener(itemClick);
		// Pauses image loading while the list is flung but keeps loading during ordinary scrolling
		// (false, true).
		listView.setOnScrollListener(new PauseOnScrollListener(ImageUtil.getImageLoader(), false, true));
		progressBar = (LoadingProgressBar) findViewById(R.id.progressbar);
		netWorkErrorLayout = (RelativeLayout) findViewById(R.id.net_work_error_layout);
		netWorkErrorLayout.setOnClickListener(click);
	}

	private void startRequest() {
		// Also called from the error layout, which re-requests with the same keyword.
		if (keyword != null && !"".equals(keyword)) {
			RequestCenter.getSearchList(listener, keyword);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (FusionField.searchResultActivity == this) {
			FusionField.searchResultActivity = null;
		}
	}

	private DisposeDataListener listener = new DisposeDataListener() {
		@Override
		public void onSuccess(Object obj) {
			netWorkErrorLayout.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
			// Assumes a BaseBook reply, and changeBookStatus edits its books in place. An empty
			// result only shows a toast and leaves the list as it was.
			ArrayList<Book> data = changeBookStatus(((BaseBook) obj).content);
			if (data.size() == 0) {
				Toast.makeText(SearchResultActivity.this, getString(R.string.search_result_empty), Toast.LENGTH_SHORT).show();
			} else {
				adapter = new SearchResultAdapter(SearchResultActivity.this, data);
				listView.setAdapter(adapter);
			}
		}

		@Override
		public void onFailure(Object failedReason) {
			progressBar.setVisibility(View.GONE);
			netWorkErrorLayout.setVisibility(View.VISIBLE);
		}
	};

	private AdapterView.OnItemClickListener itemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Book book = (Book) parent.getAdapter().getItem(position);
			Intent mIntent = new Intent();
			// changeBookStatus set this status. A downloaded book is reopened from its database
			// record, and if that lookup returns null the intent carries no bookId.
			if (book.status.equals(Book.Status.Downloaded)) {
				Book dbBook = DBDataHelper.getInstance().getBookById(book.bookId);
				mIntent.setClass(SearchResultActivity.this, MagazineActivity.class);
				if (dbBook != null) {
					mIntent.putExtra("bookId", dbBook.bookId);
				}
				startActivity(mIntent);
			} else {
				// Counts the first open of a new book before showing its summary; onActivityResult
				// does not check request code 6.
				changeBookStyle(book);
				mIntent.setClass(SearchResultActivity.this, MagazineSummaryActivity.class);
				mIntent.putExtra("summaryBook", book);
				//GA统计自定义事件
				SysManager.trackUserEvent(SearchResultActivity.this, R.string.ga_action_search, R.string.ga027);
				startActivityForResult(mIntent, 6);
			}
		}
	};
	

	private View.OnClickListener click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_left_button:
				// The title back button relaunches the search page, because SearchActivity
				// finished itself when it started this one.
				startActivity(new Intent(SearchResultActivity.this, SearchActivity.class));
				finish();
				break;
			case R.id.net_work_error_layout:
				startRequest();
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * Sets every book's status from the local database and returns the same list it was given, not
	 * a copy.
	 */
	private ArrayList<Book> changeBookStatus(ArrayList<Book> bookList) {
		for (int i = 0; i < bookList.size(); i++) {
			if (DBDataHelper.getInstance().isBookDownloaded(bookList.get(i).bookId)) {
				bookList.get(i).status = Book.Status.Downloaded;
			} else {
				bookList.get(i).status = Book.Status.Undownload;
			}
		}
		return bookList;
	}

	// 从摘要页返回后刷新列表
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the result code is checked; on RESULT_OK the rows are redrawn from the adapter's
		// existing Book objects.
		switch (resultCode) {
		case RESULT_OK:
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Marks a new book as seen only once. If isNewOne isn't "0" and no preference key exists for
	 * its bookId, it stores "0" under that id and adds one to the counter named by getBookType.
	 * For example, a thematic book whose counter holds 2 leaves it at 3, and opening it again
	 * changes nothing because its key now exists.
	 */
	private void changeBookStyle(Book book) {
		if (!"0".equals(book.isNewOne) && !SharedPreferenceManager.getInstance().isKeyExist(book.bookId)) {
			SharedPreferenceManager.getInstance().putString(book.bookId, "0");
			int count = SharedPreferenceManager.getInstance().getInt(getBookType(book), 0);
			SharedPreferenceManager.getInstance().putInt(getBookType(book), count + 1);
		}
	}

	/**
	 * Picks the category by list membership in the fixed order industry, thematic, VIP, regional,
	 * skipping null lists. The first match wins, and an id in none of them gives an empty string.
	 * FusionField.newMagazine and its content must be non-null.
	 */
	private String getBookType(Book book) {
		return FusionField.newMagazine.content.industrys != null && FusionField.newMagazine.content.industrys.contains(book.bookId) ?
				HomeBookstoreView.BookstoreType.Industry.toString() : (FusionField.newMagazine.content.thematics != null && FusionField.newMagazine.content.thematics.contains(book.bookId) ? 
						HomeBookstoreView.BookstoreType.Thematic.toString() : (FusionField.newMagazine.content.vips != null && FusionField.newMagazine.content.vips.contains(book.bookId) ? HomeBookstoreView.BookstoreType.VIP.toString() : 
							(FusionField.newMagazine.content.regionals != null && FusionField.newMagazine.content.regionals.contains(book.bookId) ? HomeBookstoreView.BookstoreType.Regional.toString() : "")));
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	     // Back behaves like the title back button, and false is returned in every case.
	     switch (keyCode) {
	        case KeyEvent.KEYCODE_BACK:
	        	startActivity(new Intent(SearchResultActivity.this, SearchActivity.class));
				finish();
	            break;
	        default:
	            break;
	     }
	    return false;
	}

}

/*
 * Shows the Industry bookstore as a three-column grid that loads more books when pulled up from
 * the end, and lets the user filter it by category. onLoadData fetches page 1 on the first visit
 * and otherwise only rechecks book status. onPullUpToRefresh and onSiftData both go through
 * startRequest, which reads the page number and category filter kept in fields. Responses arrive
 * in onSuccess or onFailure, where isRefresh decides whether the new books are appended to the
 * adapter or replace it. The first success also stores the categories and books in CacheHelper
 * under the Industry type and tells the category listener.
 */
package com.prirator.typ.views.home.bookstore;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout.LayoutParams;
import android.widget.GridView;
import android.widget.ImageView;

import com.prirator.common.util.NetworkUtils;
import com.prirator.common.widget.pulltorefresh.PullToRefreshBase;
import com.prirator.common.widget.pulltorefresh.PullToRefreshBase.Mode;
import com.prirator.common.widget.pulltorefresh.PullToRefreshBase.OnRefreshListener2;
import com.prirator.common.widget.pulltorefresh.PullToRefreshGridView;
import com.prirator.magazine.downloader.module.Book;
import com.prirator.typ.R;
import com.prirator.typ.adapter.home.BookStoreGridViewAdapter;
import com.prirator.typ.common.util.ImageUtil;
import com.prirator.typ.common.util.Util;
import com.prirator.typ.db.CacheHelper;
import com.prirator.typ.http.RequestCenter;
import com.prirator.typ.listener.HomeCategoryListener;
import com.prirator.typ.manager.CheckDownloadManager;
import com.prirator.typ.module.BaseBook;
import com.prirator.typ.views.home.bookstore.HomeBookstoreView.BookstoreType;
import com.prirator.typ.views.util.LoadingProgressBar;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;

public class IndustryFragment extends BaseFragment implements
		OnRefreshListener2<GridView>, OnItemClickListener {

	private PullToRefreshGridView pullRefreshGridView;
	private GridView gridView;
	private BookStoreGridViewAdapter adapter;
	/**
	 * Starts at 1. Each pull-up adds 1 (taken back when its page fails), and onSiftData sets it
	 * back to 1.
	 */
	private int pageIndex = 1;
	/**
	 * Category filter sent with every request; replaced by onSiftData and kept for later pull-up
	 * pages.
	 */
	private String categoryIds = "";
	// 判断是手动点击刷新还是下拉刷新
	private boolean isRefresh = false;
	private HomeCategoryListener categoryListener;
	/**
	 * Makes the categories get cached and reported only once, on the first successful response.
	 */
	private boolean isFirstCategory = true;

	public IndustryFragment() {
		super();
	}

	/**
	 * Only this constructor supplies the listener that onSuccess calls on the first response.
	 */
	public IndustryFragment(HomeCategoryListener categoryListener) {
		this.categoryListener = categoryListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.bookstore_industry, container,
				false);

		emptyImage = (ImageView) view.findViewById(R.id.bookstore_empty);
		emptyImage.setOnClickListener(this);

		progressBar = (LoadingProgressBar) view.findViewById(R.id.progressbar);
		pullRefreshGridView = (PullToRefreshGridView) view
				.findViewById(R.id.pull_refresh_grid);
		// Stays hidden until a response arrives, or until a reload finds an adapter already built.
		pullRefreshGridView.setVisibility(View.GONE);
		// Only pulling from the end is offered, so loading more goes through onPullUpToRefresh.
		pullRefreshGridView.setMode(Mode.PULL_FROM_END);
		pullRefreshGridView.setOnRefreshListener(this);
		pullRefreshGridView.setShowIndicator(false);

		gridView = pullRefreshGridView.getRefreshableView();

		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER_HORIZONTAL;

		gridView.setNumColumns(3);
		gridView.setLayoutParams(params);
		gridView.setGravity(Gravity.CENTER_HORIZONTAL);
		gridView.setPadding(0, Util.dip2px(25), 0, 0);
		// This spacing is given in raw pixels, unlike the padding and vertical spacing converted
		// with dip2px.
		gridView.setHorizontalSpacing(-30);
		gridView.setVerticalSpacing(Util.dip2px(15));
		// A colour of 0 is fully transparent, so pressed items show no highlight.
		gridView.setSelector(new ColorDrawable(0));
		// Pauses image loading while the grid scrolls or flings.
		gridView.setOnScrollListener(new PauseOnScrollListener(ImageUtil
				.getImageLoader(), true, true));
		gridView.setOnItemClickListener(this);

		return view;
	}

	private void startRequest() {
		// The page number is sent as a string, and categoryIds narrows the list.
		RequestCenter.getIndustryList(this, String.valueOf(pageIndex),
				categoryIds);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onLoadData() {
		if (NetworkUtils.isConnectInternet(getActivity())) {
			emptyImage.setVisibility(View.GONE);
			// A null adapter means nothing has loaded yet, so the first page is requested.
			// Otherwise the loaded books are kept and only their status is rechecked.
			if (adapter == null) {
				progressBar.setVisibility(View.VISIBLE);
				startRequest();
			} else {
				pullRefreshGridView.setVisibility(View.VISIBLE);
				startAsyncBookStatus(adapter.getData());
			}
		} else {
			// When offline, everything but the empty image is hidden; that image has this fragment
			// as its click listener.
			progressBar.setVisibility(View.GONE);
			pullRefreshGridView.setVisibility(View.GONE);
			emptyImage.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Left empty: with the mode set to pull from the end, this side is not offered.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		// Example: after page 2 has loaded, pulling asks for page 3. If that fails, onFailure sets
		// the index back to 2.
		pageIndex += 1;
		startRequest();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(Object obj) {
		progressBar.setVisibility(View.GONE);
		pullRefreshGridView.setVisibility(View.VISIBLE);
		BaseBook book = (BaseBook) obj;
		if (isFirstCategory) {
			CacheHelper.categoryMap.put(getType(), book.category);
			CacheHelper.allNetworkBooks.put(getType(), book.content);
			// categoryListener must be set, and only the one-argument constructor sets it.
			categoryListener.onLoadCategory(getType());
			isFirstCategory = false;
		}
		initData(book.content);

		// Pull-up pages append to the current list. The first load and any filter change
		// (isRefresh true) build a new adapter, so the filtered page 1 replaces the old books.
		if (adapter != null && isRefresh == false) {
			adapter.addData(book.content);
		} else {
			adapter = new BookStoreGridViewAdapter(getActivity(), book.content);
			gridView.setAdapter(adapter);
		}
		isRefresh = false;
		refreshComplete();
	}

	@Override
	public void onFailure(Object failedReason) {
		super.onFailure(failedReason);
		// Failure also clears the flag and stops the pull indicator. A failed pull-up page is asked
		// again by the next pull.
		if (adapter != null && !isRefresh) {
			// Rolled back only for pull-up pages. A failed first load or filter request leaves the
			// index at 1.
			pageIndex -= 1;
		}
		isRefresh = false;
		refreshComplete();
	}

	@Override
	public void onSiftData(String categoryIds) {
		// Filtering starts over from page 1, and isRefresh makes onSuccess replace the adapter
		// rather than append.
		pageIndex = 1;
		isRefresh = true;
		this.categoryIds = categoryIds;
		startRequest();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The adapter's item is cast to Book and handed to the download manager, tagged with the
		// Industry type.
		Book book = (Book) parent.getAdapter().getItem(position);
		CheckDownloadManager.getInstance().startDownload(book,
				BookstoreType.Industry);
	}

	private void refreshComplete() {
		// Stops the indicator only when a pull is in progress, so first-load and filter responses
		// leave it alone.
		if (pullRefreshGridView != null && pullRefreshGridView.isRefreshing()) {
			pullRefreshGridView.onRefreshComplete();
		}
	}

	@Override
	public BookstoreType getType() {
		return BookstoreType.Industry;
	}

	@Override
	public void notifyDataSetChanged() {
		// Needs the adapter, which exists only after a successful response.
		adapter.notifyDataSetChanged();
	}

}

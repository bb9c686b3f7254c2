/*
 * Shows the VIP bookstore on a view pager and lets the user filter it by category. Every request
 * asks for page "1" with the current categoryIds, first from onLoadData and then again from
 * onSiftData whenever the filter changes. Each response replaces the pager adapter, but only the
 * first one sets up the indicator, caches categories and books in CacheHelper, and calls the
 * category listener.
 */
package com.prirator.typ.views.home.bookstore;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.prirator.common.util.NetworkUtils;
import com.prirator.typ.adapter.home.ViewPagerAdapter;
import com.prirator.typ.db.CacheHelper;
import com.prirator.typ.http.RequestCenter;
import com.prirator.typ.listener.HomeCategoryListener;
import com.prirator.typ.module.BaseBook;
import com.prirator.typ.views.home.bookstore.HomeBookstoreView.BookstoreType;

public class VIPFragment extends BaseChildFragment {

	/**
	 * Category filter sent with each request; onSiftData replaces it.
	 */
	private String categoryIds = "";
	private HomeCategoryListener categoryListener;
	/**
	 * Cleared after the first response, so later filter results don't overwrite the cache or
	 * notify the listener again.
	 */
	private boolean isFirstCategory = true;

	public VIPFragment() {
		super();
	}

	public VIPFragment(ViewPager viewpager,
			HomeCategoryListener categoryListener) {
		super(viewpager, BookstoreType.VIP);
		this.categoryListener = categoryListener;
	}


	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(Object obj) {
		progressBar.setVisibility(View.GONE);
		childViewPager.setVisibility(View.VISIBLE);
		pageNumber.setVisibility(View.VISIBLE);
		BaseBook book = (BaseBook) obj;
		initData(book.content);
		adapter = new ViewPagerAdapter(getActivity(), book.content, getType());
		childViewPager.setAdapter(adapter);
		// Only the first response caches; books from filtered responses are shown but not stored
		// in CacheHelper.
		if (isFirstCategory) {
			pageNumber.addPageNumber();
			pageNumber.addPageLine();
			pageNumber.clearNumber();
			CacheHelper.categoryMap.put(getType(), book.category);
			CacheHelper.allNetworkBooks.put(getType(), book.content);
			categoryListener.onLoadCategory(getType());
			isFirstCategory = false;
		}
		// Runs for every response, so after each filter the indicator shows 1 and the new number
		// of books.
		pageNumber.setPageNumber(1, book.content.size());
	}

	@Override
	public void onLoadData() {
		if (NetworkUtils.isConnectInternet(getActivity())) {
			emptyImage.setVisibility(View.GONE);
			// A request goes out only while no adapter exists; otherwise the loaded books just get
			// their status rechecked.
			if (adapter == null) {
				progressBar.setVisibility(View.VISIBLE);
				startRequest();
			} else {
				childViewPager.setVisibility(View.VISIBLE);
				pageNumber.setVisibility(View.VISIBLE);
				startAsyncBookStatus(adapter.getData());
			}
		} else {
			progressBar.setVisibility(View.GONE);
			childViewPager.setVisibility(View.GONE);
			pageNumber.setVisibility(View.GONE);
			emptyImage.setVisibility(View.VISIBLE);
		}
	}

	private void startRequest() {
		RequestCenter.getVIPList(this, "1", categoryIds);
	}

	@Override
	public void onSiftData(String categoryIds) {
		// There is no paging here: the new filter is stored and page "1" is requested again.
		this.categoryIds = categoryIds;
		startRequest();
	}

}

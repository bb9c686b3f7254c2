/*
 * Shows the Regional bookstore list as pages of a view pager with a page indicator, fetched in one
 * request for page "1". onLoadData requests the list on the first visit and afterwards only
 * rechecks book status. onSuccess builds a new pager adapter from the response and caches the
 * books under the Regional type.
 */
package com.prirator.typ.views.home.bookstore;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.prirator.common.util.NetworkUtils;
import com.prirator.typ.adapter.home.ViewPagerAdapter;
import com.prirator.typ.db.CacheHelper;
import com.prirator.typ.http.RequestCenter;
import com.prirator.typ.module.BaseBook;
import com.prirator.typ.views.home.bookstore.HomeBookstoreView.BookstoreType;

public class RegionalFragment extends BaseChildFragment {

	public RegionalFragment() {
		super();
	}

	public RegionalFragment(ViewPager viewpager) {
		super(viewpager, BookstoreType.Regional);
	}

	@Override
	public void onLoadData() {
		if (NetworkUtils.isConnectInternet(getActivity())) {
			emptyImage.setVisibility(View.GONE);
			// Requests only once. When an adapter exists, a reload keeps its books and rechecks
			// their status.
			if (adapter == null) {
				progressBar.setVisibility(View.VISIBLE);
				RequestCenter.getRegionalList(this, "1");
			} else {
				childViewPager.setVisibility(View.VISIBLE);
				pageNumber.setVisibility(View.VISIBLE);
				startAsyncBookStatus(adapter.getData());
			}
		} else {
			// When offline, the pager and indicator are hidden and only the empty image shows.
			progressBar.setVisibility(View.GONE);
			childViewPager.setVisibility(View.GONE);
			pageNumber.setVisibility(View.GONE);
			emptyImage.setVisibility(View.VISIBLE);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(Object obj) {
		progressBar.setVisibility(View.GONE);
		childViewPager.setVisibility(View.VISIBLE);
		pageNumber.setVisibility(View.VISIBLE);
		BaseBook book = (BaseBook) obj;
		initData(book.content);
		pageNumber.addPageNumber();
		pageNumber.addPageLine();
		// The indicator gets 1 and the number of books in the response.
		pageNumber.setPageNumber(1, book.content.size());
		CacheHelper.allNetworkBooks.put(getType(), book.content);
		adapter = new ViewPagerAdapter(getActivity(), book.content, getType());
		// Each success replaces the adapter, so the pager shows only the latest response.
		childViewPager.setAdapter(adapter);
	}

}

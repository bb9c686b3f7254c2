/*
 * Sets up a fragment holding a horizontally paged carousel: onCreateView inflates the layout,
 * sizes and tunes the inner BookstoreViewPager, and keeps it and the page counter hidden until
 * data arrives. The fragment listens to its own pager, so each selected page updates the counter,
 * and notifyDataSetChanged forwards to the shared adapter.
 */
package com.prirator.typ.views.home.bookstore;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prirator.typ.R;
import com.prirator.typ.adapter.home.ViewPagerAdapter;
import com.prirator.typ.common.util.Util;
import com.prirator.typ.views.util.LoadingProgressBar;
import com.prirator.typ.views.util.PageNumberView;

public class BaseChildFragment extends BaseFragment implements ViewPager.OnPageChangeListener {
	protected BookstoreViewPager childViewPager;
	
	protected PageNumberView pageNumber;
	protected ViewPagerAdapter adapter;
	protected ViewPager parentViewPager;
	
	protected HomeBookstoreView.BookstoreType type;
	
	public BaseChildFragment() {
		super();
	}

	/**
	 * Stores the outer pager so the inner one can be linked to it in onCreateView; the no-argument
	 * constructor leaves both fields null.
	 */
	public BaseChildFragment(ViewPager parentViewPager, HomeBookstoreView.BookstoreType type) {
		super();
		this.parentViewPager = parentViewPager;
		this.type = type;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.bookstore_thematic, container, false);
		
		emptyImage = (ImageView) view.findViewById(R.id.bookstore_empty);
		emptyImage.setOnClickListener(this);
		
		progressBar = (LoadingProgressBar) view.findViewById(R.id.progressbar);
		
		childViewPager = (BookstoreViewPager) view.findViewById(R.id.bookstore_child_viewpager);
		childViewPager.setVisibility(View.GONE);
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Util.dip2px(348.0f));
		params.topMargin = Util.dip2px(34.0f);
		
		childViewPager.setLayoutParams(params);
		childViewPager.setViewPager(parentViewPager);
		childViewPager.setOnPageChangeListener(this);
		childViewPager.setClipChildren(false);
		// A negative margin of a quarter of the window width makes neighbouring pages overlap the
		// current one, and with clipping turned off above they stay visible; for example, a 1080
		// px wide window gives -270 px.
		childViewPager.setPageMargin(-(int)(0.25 * Util.getWindowWidthPix()));
		childViewPager.setOffscreenPageLimit(2);
		
		pageNumber = (PageNumberView) view.findViewById(R.id.page_number);
		pageNumber.setVisibility(View.GONE);
		
		return view;
	}
	
	@Override
	public void onSuccess(Object obj) {
		
	}

	@Override
	public void onLoadData() {
		
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		if (pageNumber != null && childViewPager.getAdapter() != null) {
			// Converts the zero-based position to a one-based label, so position 0 of 5 pages
			// shows 1 of 5; the update is skipped until both the counter view and the adapter
			// exist.
			pageNumber.setPageNumber(position + 1, childViewPager.getAdapter().getCount());
		}
	}

	@Override
	public HomeBookstoreView.BookstoreType getType() {
		return type;
	}

	@Override
	public void notifyDataSetChanged() {
		// Requires adapter to have been assigned before this is called.
		adapter.notifyDataSetChanged();
	}
}

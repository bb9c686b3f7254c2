package com.prirator.typ.views.home.bookstore;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The carousel inside a bookstore tab. It keeps its horizontal swipes from the tabs' pager, except
 * a swipe past its first or last book, which turns the tab.
 */
public class BookstoreViewPager extends ViewPager {
	private ViewPager parentViewPager;
	private float downX;

	public BookstoreViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setViewPager(ViewPager parentViewPager) {
		this.parentViewPager = parentViewPager;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			boolean pastEdge = ev.getX() > downX ? getCurrentItem() == 0
					: getAdapter() == null || getCurrentItem() == getAdapter().getCount() - 1;
			if (pastEdge && parentViewPager != null) {
				parentViewPager.requestDisallowInterceptTouchEvent(false);
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}

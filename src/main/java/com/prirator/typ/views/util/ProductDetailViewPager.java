package com.prirator.typ.views.util;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The pager of the product tabs: a drag that the description's web view can still scroll
 * sideways goes to the web view, not to the next tab.
 */
public class ProductDetailViewPager extends ViewPager {

	public ProductDetailViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
		if (v instanceof CustomWebView) {
			return ((CustomWebView) v).canScrollHor(-dx);
		}
		return super.canScroll(v, checkV, dx, x, y);
	}
}

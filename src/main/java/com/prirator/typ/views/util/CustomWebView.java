package com.prirator.typ.views.util;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class CustomWebView extends WebView {

	public CustomWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// the product description is loaded from a file (off by default since API 30)
		getSettings().setAllowFileAccess(true);
	}
	
	/**
	 * direction : <0 左滚动 ，>0 右滚动
	 * 
	 * @param direction
	 * @return
	 */
	public boolean canScrollHor(int direction) {
		final int offset = computeHorizontalScrollOffset();
		final int range = computeHorizontalScrollRange()
				- computeHorizontalScrollExtent();
		if (range == 0)
			return false;
		if (direction < 0) {
			return offset > 0;
		} else {
			return offset < range - 1;
		}
	}
}

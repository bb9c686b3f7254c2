package com.prirator.typ.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * The product images: a drag that starts on the gallery moves the images, not the tab pager.
 */
@SuppressWarnings("deprecation")
public class ProductDetailGallery extends Gallery {

	private ViewPager mPager;

	public ProductDetailGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setmPager(ViewPager mPager) {
		this.mPager = mPager;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (mPager != null && ev.getAction() == MotionEvent.ACTION_DOWN) {
			mPager.requestDisallowInterceptTouchEvent(true);
		}
		return super.dispatchTouchEvent(ev);
	}
}

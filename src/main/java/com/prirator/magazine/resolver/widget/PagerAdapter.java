package com.prirator.magazine.resolver.widget;

import android.os.Parcelable;
import android.view.View;

/**
 * Adapter of the VerticalViewPager: it makes the view of a position and drops it again, in the
 * View-container form of the support library's PagerAdapter.
 */
public abstract class PagerAdapter {

	public abstract int getCount();

	/**
	 * Adds the page of position to container and returns the key object for it.
	 */
	public abstract Object instantiateItem(View container, int position);

	public abstract void destroyItem(View container, int position, Object object);

	public abstract boolean isViewFromObject(View view, Object object);

	public void startUpdate(View container) {
	}

	public void finishUpdate(View container) {
	}

	public Parcelable saveState() {
		return null;
	}

	public void restoreState(Parcelable state, ClassLoader loader) {
	}
}

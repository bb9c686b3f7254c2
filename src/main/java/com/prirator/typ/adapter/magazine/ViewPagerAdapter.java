/*
 * Feeds the reader's ViewPager one view per catalogue Page, built and recycled by the activity's
 * MagazineView, through the older View-container overloads of PagerAdapter.
 */
package com.prirator.typ.adapter.magazine;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.prirator.magazine.resolver.manager.MagazineManager;
import com.prirator.magazine.resolver.module.Page;
import com.prirator.typ.views.magazine.MagazineView;

import java.util.ArrayList;

/**
 * The reader's horizontal pager: one item per catalogue page, holding the page and its sub-pages
 * in a MagazinePageConstructor, tagged with its position.
 */
public class ViewPagerAdapter extends PagerAdapter {

	private Activity mActivity;
	private ArrayList<Page> mPages;

	public ViewPagerAdapter(Activity activity, ArrayList<Page> pages) {
		mActivity = activity;
		mPages = pages;
	}

	@Override
	public int getCount() {
		return mPages.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		// The view is built from the page MagazineManager returns for this catalogue entry, not
		// from the entry itself.
		View view = MagazineView.getInstance(mActivity).createPageView(
				MagazineManager.getInstance().getCurrentPage(mPages.get(position)));
		// The tag lets other code map a pager child back to its position.
		view.setTag(position);
		((ViewPager) container).addView(view);
		return view;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		// The view goes back to MagazineView before it is detached; the cast requires
		// createPageView to return a ViewGroup.
		MagazineView.getInstance(mActivity).recycleView((ViewGroup) object);
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}

/*
 * Feeds a ViewPager one page per address, having the MagazinePreviewView build each page, then
 * adding it to the container and returning that same view as the page's key object, which
 * isViewFromObject compares by identity and destroyItem removes.
 */
package com.prirator.typ.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.prirator.typ.views.preview.MagazinePreviewView;

import java.util.ArrayList;

/**
 * The preview pages: one image a page, built by the preview view from its address.
 */
public class PreviewViewPagerAdapter extends PagerAdapter {

	private MagazinePreviewView previewView;
	private ArrayList<String> urls;

	public PreviewViewPagerAdapter(MagazinePreviewView previewView, ArrayList<String> urls) {
		this.previewView = previewView;
		this.urls = urls;
	}

	@Override
	public int getCount() {
		return urls.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = previewView.createMainItemView(urls.get(position));
		// The pager expects instantiateItem to attach the page itself.
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}

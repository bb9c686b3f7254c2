/*
 * Pages the first-run guide, one image resource per page, each image stretched to fill its page.
 */
package com.prirator.typ.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

/**
 * The first-run guide: one full-screen image a page.
 */
public class GuideHelpPageAdapter extends PagerAdapter {

	private Context context;

	private int[] images;

	public GuideHelpPageAdapter(Context context, int[] images, ViewPager viewPager) {
		this.context = context;
		this.images = images;
	}

	@Override
	public int getCount() {
		return images.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page object is the ImageView itself, so identity is the whole test.
		return view == object;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		ImageView image = new ImageView(context);
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		image.setImageResource(images[position]);
		((ViewPager) container).addView(image);
		return image;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}
}

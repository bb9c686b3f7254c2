/*
 * Feeds a ViewPager one ImageView per image address, starting the load through the shared image
 * loader when the page is created and detaching the view when the pager drops it.
 */
package com.prirator.typ.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prirator.typ.common.util.ImageUtil;

import java.util.List;

/**
 * The product image browser: one image a page, loaded from its address.
 */
public class ProductImageBrowserAdapter extends PagerAdapter {

	private Context context;
	private List<String> imageUrls;

	public ProductImageBrowserAdapter(Context context, List<String> imageUrls) {
		this.context = context;
		this.imageUrls = imageUrls;
	}

	@Override
	public int getCount() {
		return imageUrls.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView image = new ImageView(context);
		// FIT_CENTER keeps the whole image visible and its aspect ratio.
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// The load runs asynchronously, with ImageUtil's large-image options: cached on disc only
		// and scaled exactly to the view.
		ImageUtil.getImageLoader().displayImage(imageUrls.get(position), image, ImageUtil.getImageOptions());
		container.addView(image);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}

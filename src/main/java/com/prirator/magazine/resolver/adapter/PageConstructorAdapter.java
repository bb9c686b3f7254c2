package com.prirator.magazine.resolver.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.prirator.magazine.common.Constants;
import com.prirator.magazine.resolver.listener.EventListener;
import com.prirator.magazine.resolver.manager.RecycleManager;
import com.prirator.magazine.resolver.module.Page;
import com.prirator.magazine.resolver.widget.PagerAdapter;
import com.prirator.magazine.resolver.widget.VerticalViewPager;

import java.util.ArrayList;

/**
 * Items of the vertical pager, a page and its sub-pages. Each item has the id position +
 * ID_DEVIATION_VALUE and its Page as tag, and child 0 is the empty slot that
 * MagazinePageConstructor fills with the page's content.
 */
public class PageConstructorAdapter extends PagerAdapter {

	private Activity activity;
	private ArrayList<Page> pages;

	public PageConstructorAdapter(Activity activity, ArrayList<Page> pages, EventListener listener) {
		this.activity = activity;
		this.pages = pages;
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		RelativeLayout item = new RelativeLayout(activity);
		item.setId(position + Constants.ID_DEVIATION_VALUE);
		item.setTag(pages.get(position));
		item.addView(new RelativeLayout(activity), new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
		((VerticalViewPager) container).addView(item);
		return item;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		RecycleManager.recycleView(activity, (ViewGroup) object, true);
		((VerticalViewPager) container).removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}

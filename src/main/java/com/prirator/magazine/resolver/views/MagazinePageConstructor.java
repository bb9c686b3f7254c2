/*
 * Hosts a VerticalViewPager that fills this layout and fills in page content lazily, one page at a
 * time. The adapter built from pageList supplies the page containers. This class listens for page
 * changes: each selection posts ADDVIEW 500 ms later, and loadContentView then adds a
 * MagazinePageView to the current page's empty holder. removeContentView posts REMOVEVIEW the same
 * way to empty that holder. Both messages pass through one Handler, so content is added and
 * removed on its thread.
 */
package com.prirator.magazine.resolver.views;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.prirator.magazine.common.Constants;
import com.prirator.magazine.resolver.adapter.PageConstructorAdapter;
import com.prirator.magazine.resolver.animation.AnimationHelper;
import com.prirator.magazine.resolver.listener.EventListener;
import com.prirator.magazine.resolver.module.Page;
import com.prirator.magazine.resolver.widget.VerticalViewPager;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

public class MagazinePageConstructor extends RelativeLayout implements
		VerticalViewPager.OnPageChangeListener {

	private Activity activity;
	private VerticalViewPager verticalViewPager;
	private RelativeLayout.LayoutParams params;
	private PageConstructorAdapter adapter;
	private ArrayList<Page> pageList;
	private EventListener eventListener;

	public MagazinePageConstructor(Activity activity,
			ArrayList<Page> pageList, EventListener eventListener) {
		super(activity);
		this.activity = activity;
		this.pageList = pageList;
		this.eventListener = eventListener;
		initView();
	}

	private void initView() {
		params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		verticalViewPager = new VerticalViewPager(activity);
		verticalViewPager.setLayoutParams(params);
		adapter = new PageConstructorAdapter(activity, pageList, eventListener);
		verticalViewPager.setAdapter(adapter);
		// This object receives page changes, and onPageSelected is what starts content loading.
		verticalViewPager.setOnPageChangeListener(this);
		this.addView(verticalViewPager);
	}

	private View createContentView(Page page) throws InterruptedException,
			ExecutionException {
		View view = null;
		view = new MagazinePageView(activity, page, eventListener);
		// Each new page view gets the fade-in animation from AnimationHelper.
		view.setAnimation(AnimationHelper.inFadeAnimation());
		return view;
	}

	public int getCurrentItem() {
		return verticalViewPager.getCurrentItem();
	}

	public void setCurrentItem(int position) {
		verticalViewPager.setCurrentItem(position);
	}

	/**
	 * 加载View
	 */
	public void loadContentView() {
		try {
			final RelativeLayout currentlayout = getCurrentLayout();
			// Loads only into an empty holder, so selecting the same page again adds no second
			// page view. The Page comes from the tag on the holder's parent, and a page without
			// elements stays blank.
			if (null != currentlayout && currentlayout.getChildCount() == 0
					&& null != ((View) currentlayout.getParent()).getTag()) {
				Page currentPage = (Page) ((View) currentlayout.getParent())
						.getTag();
				// 判断当前页面是否有元素存在
				if (currentPage.elements != null
						&& currentPage.elements.size() > 0) {
					currentlayout.addView(createContentView(currentPage));
				}
			}
			invalidate();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
	}

	public void removeContentView() {
		// The page cleared is whichever one is current when the message runs 500 ms later, not
		// when this method is called.
		handler.sendEmptyMessageDelayed(REMOVEVIEW, 500);
	}

	private static final int ADDVIEW = 0;
	private static final int REMOVEVIEW = 1;
	/**
	 * Created with no Looper argument, so it is bound to the looper of the thread that builds this
	 * view.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ADDVIEW:
				loadContentView();
				break;
			case REMOVEVIEW:
				final RelativeLayout currentlayout = getCurrentLayout();
				if (null != currentlayout && currentlayout.getChildCount() > 0) {
					currentlayout.removeAllViews();
				}
				break;
			}
		}
	};

	private RelativeLayout getCurrentLayout() {
		// Page containers are found by ID: item 2 is looked up under 2 +
		// Constants.ID_DEVIATION_VALUE, and its first child is the content holder. Returns null if
		// the container is missing or is not a RelativeLayout.
		View view = verticalViewPager.findViewById(getCurrentItem()
				+ Constants.ID_DEVIATION_VALUE);
		RelativeLayout currentlayout = null;
		if (null != view && view instanceof RelativeLayout) {
			currentlayout = (RelativeLayout) ((RelativeLayout) view)
					.getChildAt(0);
		}
		return currentlayout;
	}

	/**
	 * 页面滚动监听
	 */
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Each message loads whatever page is current when it runs, so several quick selections
		// all land on the final page.
		handler.sendEmptyMessageDelayed(ADDVIEW, 500);
	}
}

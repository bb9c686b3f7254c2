/*
 * Builds one shared, full-screen magazine reader: a ViewPager over the catalogue pages from
 * MagazineManager, a top title bar, a bottom MagazineToolView and, until it is dismissed, a guide
 * overlay. When the page changes, the listener resets the page being left and posts message 4 to
 * the handler. That message loads the content of the current page and updates the showroom icon.
 * Jumps to a child page are posted as message 3. createMagazineView must run before the methods
 * that use the pager, adapter or toolbars. clear drops the shared instance so the next getInstance
 * call builds a new view.
 */
package com.prirator.typ.views.magazine;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.magazine.common.Constants;
import com.prirator.magazine.common.util.MagazineUtil;
import com.prirator.magazine.resolver.manager.MagazineManager;
import com.prirator.magazine.resolver.manager.RecycleManager;
import com.prirator.magazine.resolver.module.Page;
import com.prirator.magazine.resolver.views.MagazineAudio;
import com.prirator.magazine.resolver.views.MagazinePageConstructor;
import com.prirator.typ.R;
import com.prirator.typ.adapter.magazine.ViewPagerAdapter;
import com.prirator.typ.common.fusion.FusionField;
import com.prirator.typ.common.fusion.ViewIds;
import com.prirator.typ.db.SharedPreferenceManager;

import java.util.ArrayList;

public class MagazineView extends RelativeLayout {

	/**
	 * Shared instance handed out by getInstance; only clear sets it back to null.
	 */
	private static MagazineView mView = null;
	private Activity mActivity;

	private RelativeLayout.LayoutParams mParams;
	private ViewPager viewPager = null;
	private ViewPagerAdapter adapter;
	private RelativeLayout topToolLayout;
	private MagazineToolView bottomToolLayout;
	private MagazineManager dataManager;
	/**
	 * Position last reported by onPageSelected; it stays -1 until the first selection, so the
	 * first selection has no earlier page to reset.
	 */
	private int lastSelectedPageIndex = -1;
	private EventActualize eventActualize;

	/**
	 * Only this constructor sets mActivity and dataManager; the Context constructor leaves both
	 * null.
	 */
	private MagazineView(Activity activity) {
		super(activity);
		mActivity = activity;
		dataManager = MagazineManager.getInstance();
	}

	private MagazineView(Context context) {
		super(context);
	}

	/**
	 * While an instance exists, the activity argument is ignored and the existing view is
	 * returned.
	 */
	public static MagazineView getInstance(Activity activity) {
		if (mView == null) {
			mView = new MagazineView(activity);
		}
		return mView;
	}

	/**
	 * 清理视图
	 */
	public void clear() {
		MagazineAudio.getInstance().clear();
		mView = null;
	}

	public ViewPager getViewPager() {
		return viewPager;
	}

	/**
	 * If the catalogue is null, this returns itself with only the white background, without a
	 * pager or toolbars. Any exception is printed, and the partly built view is still returned.
	 */
	public RelativeLayout createMagazineView(String bookId, String volume, int currentPageIndex) {
		try {
			setLayoutParams(new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			setBackgroundResource(R.color.white);
			ArrayList<Page> pageList = dataManager.getCatalogueData();
			if (pageList != null) {
				mParams = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
				mParams.addRule(RelativeLayout.CENTER_IN_PARENT);
				// Replaces the params set above with centred full-size params.
				setLayoutParams(mParams);
				viewPager = new ViewPager(mActivity);
				viewPager.setOnPageChangeListener(viewPageChange);
				adapter = new ViewPagerAdapter(mActivity, pageList);
				viewPager.setAdapter(adapter);
				// The pager gives no onPageSelected for the page it opens on, so that page is loaded here.
				mHandler.sendEmptyMessageDelayed(4, 300);
				addView(viewPager);
				eventActualize = new EventActualize(mActivity);

				// The background image is set only for a non-empty URL; its file is the manager's
				// file path followed directly by that URL.
				if (dataManager.getBackGroundImageUrl() != null
						&& !"".equals(dataManager.getBackGroundImageUrl())) {
					setBackgroundDrawable(MagazineUtil.getImageDrawable(mActivity, dataManager
							.getFilePath() + dataManager.getBackGroundImageUrl()));
				}
				// The toolbars and the guide are added after the pager, so they are drawn over it.
				topToolLayout = createTopToolView();
				this.addView(topToolLayout);
				bottomToolLayout = new MagazineToolView(mActivity, pageList, bookId, volume);
				this.addView(bottomToolLayout);
				// The guide keeps appearing until it is tapped, because only its click listener
				// stores false under this key.
				if (SharedPreferenceManager.getInstance().getBoolean("isFirstLookMagazine",
						true)) {
					addView(createGuideImage());
				}
				// -1 means keep the pager's first page.
				if (currentPageIndex != -1) {
					setViewPagerCurrentItem(currentPageIndex);
				}
				setShowRoomStatus();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return this;
	}

	/**
	 * 创建顶部菜单
	 */
	public RelativeLayout createTopToolView() {
		RelativeLayout view = (RelativeLayout) LayoutInflater.from(mActivity).inflate(
				R.layout.common_title, this, false);
		// Inflating with this view as the parent (without attaching it) yields RelativeLayout
		// params, so the top-alignment rule can be added.
		mParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
		mParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		view.setLayoutParams(mParams);
		ImageView leftButton = (ImageView) view.findViewById(R.id.title_left_button);
		leftButton.setImageResource(R.drawable.ic_common_title_back);
		TextView titleText = (TextView) view.findViewById(R.id.title_name);
		titleText.setText(FusionField.magazineTitle);
		ImageView btn1 = (ImageView) view.findViewById(R.id.title_right_button1);
		ImageView btn2 = (ImageView) view.findViewById(R.id.title_right_button2);
		ImageView btn3 = (ImageView) view.findViewById(R.id.title_right_button3);
		btn1.setVisibility(View.GONE);
		btn2.setVisibility(View.GONE);
		btn3.setVisibility(View.GONE);
		return view;
	}

	public void setViewPagerCurrentItem(int itemIndex) {
		if (viewPager != null) {
			viewPager.setCurrentItem(itemIndex, true);
		}
	}

	private ImageView createGuideImage() {
		ImageView imageCover = new ImageView(mActivity);
		imageCover.setId(ViewIds.MAGAZINE_GUIDE_IMAGE_ID);
		mParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		imageCover.setLayoutParams(mParams);
		imageCover.setBackgroundResource(R.drawable.magazine_guide);
		imageCover.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Removes the overlay and records that it has been seen, so later builds skip it.
				removeView(findViewById(ViewIds.MAGAZINE_GUIDE_IMAGE_ID));
				SharedPreferenceManager.getInstance().putBoolean("isFirstLookMagazine",
						false);
			}
		});
		return imageCover;
	}

	/**
	 * 跳转到当前页的指定子页
	 */
	public void jumpToSpecifyChildPage(int pageIndex) {
		// The index travels in msg.obj and is applied to whichever page is current when the
		// handler runs.
		mHandler.sendMessage(mHandler.obtainMessage(3, pageIndex));
	}

	/**
	 * 跳转到指定页
	 */
	public void jumpToPage(int pageIndex, int childPageIndex) {
		// Out-of-range page indexes drop the whole jump, child page included; with 5 pages, index
		// 5 or -1 does nothing.
		if (pageIndex > -1 && pageIndex < adapter.getCount()) {
			if (pageIndex != viewPager.getCurrentItem()) {
				setViewPagerCurrentItem(pageIndex);
			}
			// Queued after the pager change, so the handler looks up the page that is current by
			// then.
			mHandler.sendMessage(mHandler.obtainMessage(3, childPageIndex));
		}
	}

	public View createPageView(ArrayList<Page> childPageList) {
		MagazinePageConstructor childcatalogue = new MagazinePageConstructor(mActivity,
				childPageList, eventActualize);
		return childcatalogue;
	}

	private void loadContentView() {
		// Finds the page view by a tag equal to the pager position; other views and a missing view
		// are skipped.
		View view = viewPager.findViewWithTag(viewPager.getCurrentItem());
		if (view instanceof MagazinePageConstructor) {
			((MagazinePageConstructor) view).loadContentView();
		}
	}

	/**
	 * With isForceHide false this toggles both bars together and refreshes the showroom icon when
	 * showing them; with true it always hides them. Hiding also calls hideCatalog(false) on the
	 * bottom bar.
	 */
	public void operateToolView(boolean isForceHide) {
		if (topToolLayout != null && bottomToolLayout != null) {
			if (!isForceHide) {
				if (topToolLayout.getVisibility() == View.GONE) {
					topToolLayout.setVisibility(View.VISIBLE);
					bottomToolLayout.setVisibility(View.VISIBLE);
					setShowRoomStatus();
				} else {
					bottomToolLayout.hideCatalog(false);
					topToolLayout.setVisibility(View.GONE);
					bottomToolLayout.setVisibility(View.GONE);
				}
			} else {
				bottomToolLayout.hideCatalog(false);
				topToolLayout.setVisibility(View.GONE);
				bottomToolLayout.setVisibility(View.GONE);
			}
		}
	}

	public void recycleView(ViewGroup viewGroup) {
		RecycleManager.recycleView(mActivity, viewGroup, true);
	}

	private ViewPager.OnPageChangeListener viewPageChange = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int arg0) {
			// Moving from page 2 to page 3 rewinds page 2's inner pager to child 0 and removes its
			// content. Reselecting the same page leaves it untouched.
			if (lastSelectedPageIndex != -1) {
				View tempView = viewPager.findViewWithTag(lastSelectedPageIndex);
				if (tempView instanceof MagazinePageConstructor) {
					if (lastSelectedPageIndex != arg0) {
						((MagazinePageConstructor) tempView).setCurrentItem(0);
						((MagazinePageConstructor) tempView).removeContentView();
					}
				}
			}
			lastSelectedPageIndex = arg0;
			// The 300 ms delay gives the pager time to settle before the new page's content is
			// loaded.
			mHandler.sendEmptyMessageDelayed(4, 300);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	};

	public Handler mHandler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case 4:
					loadContentView();
					setShowRoomStatus();
					break;
				case 3:
					if (viewPager != null) {
						// obtainMessage boxed the int into msg.obj; it is read back through its
						// string form.
						int index = Integer.parseInt(msg.obj.toString());
						View pageConstructor = viewPager.findViewWithTag(viewPager.getCurrentItem());
						if (pageConstructor instanceof MagazinePageConstructor
								&& pageConstructor != null && index > -1) {
							((MagazinePageConstructor) pageConstructor).setCurrentItem(index);
						}
					}
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Passes the key event to the bottom toolbar; returns true when there is no toolbar.
	 */
	public boolean closeCatalogueByKeyEvent() {
		if (bottomToolLayout != null) {
			return bottomToolLayout.closeCatalogueByKeyEvent();
		}
		return true;

	}

	/**
	 * 设置展厅图标状态
	 */
	private void setShowRoomStatus() {
		if (viewPager != null) {
			View view = viewPager.findViewWithTag(viewPager.getCurrentItem());
			if (view != null && view instanceof MagazinePageConstructor) {
				// The visible child is found by its id, which is the constructor's current item
				// plus Constants.ID_DEVIATION_VALUE; its tag holds the Page. A non-empty COMID
				// lights the showroom icon, and every other case greys it.
				Page pageTag = (Page) ((MagazinePageConstructor) view).findViewById(
						((MagazinePageConstructor) view).getCurrentItem()
								+ Constants.ID_DEVIATION_VALUE).getTag();
				if (pageTag != null && pageTag.COMID != null && !"".equals(pageTag.COMID)) {
					bottomToolLayout.lightShowRoomLayout();
				} else {
					bottomToolLayout.grayShowRoomLayout();
				}
			} else {
				bottomToolLayout.grayShowRoomLayout();
			}
		} else {
			bottomToolLayout.grayShowRoomLayout();
		}
	}

}

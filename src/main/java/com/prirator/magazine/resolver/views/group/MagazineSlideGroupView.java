/*
 * Plays a group's items as swipeable pages, in a horizontal GroupViewPager or, when SLIDETYPE is
 * "2", a VerticalGroupViewPager, each fed by a matching adapter over the same item list. Pages
 * come from createItemView: an Image becomes a layout with the image loaded onto it, a nested
 * Group becomes a MagazineFlipGroupView, and anything else an empty layout. When AUTOPLAY is
 * "true", a Timer advances the shared timerIndex on its own thread and sends message 2 so mHandler
 * moves the pager there. mHandler is also passed to the pager; message 0 restarts the timer from
 * the current page and 1 stops it. Tapping any page calls the listener's operateToolView with
 * false.
 */
package com.prirator.magazine.resolver.views.group;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.prirator.magazine.resolver.ImageLoaderHelper;
import com.prirator.magazine.resolver.listener.EventListener;
import com.prirator.magazine.resolver.module.BaseModule;
import com.prirator.magazine.resolver.module.Group;
import com.prirator.magazine.resolver.module.Image;
import com.prirator.magazine.resolver.views.MagazineBaseView;
import com.prirator.magazine.resolver.widget.GroupViewPager;
import com.prirator.magazine.resolver.widget.VerticalGroupViewPager;
import com.prirator.magazine.resolver.widget.VerticalViewPager;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 图片组播放布局
 * 
 */
public class MagazineSlideGroupView extends MagazineBaseView implements View.OnClickListener {

	private Group mGroup;
	private GroupViewPagerAdapter adapter;
	private VerticalGroupViewPagerAdapter verticalAdapter;
	private GroupViewPager groupViewPager;
	private VerticalGroupViewPager verticalGroupViewPager;
	private EventListener mListener;
	private Timer timer;
	/**
	 * volatile because the timer thread writes it and the handler thread reads and writes it.
	 */
	private volatile int timerIndex = 0;

	public MagazineSlideGroupView(Activity activity, Group group, EventListener listener) {
		super(activity);
		mGroup = group;
		mListener = listener;
		createView(mGroup);
	}

	private void createView(Group group) {
		mParams = new RelativeLayout.LayoutParams(getCurrentViewSize(group.W), getCurrentViewSize(group.H));
		mParams.leftMargin = getCurrentViewSize(group.X);
		mParams.topMargin = getCurrentViewSize(group.Y);
		setLayoutParams(mParams);
		setId(Integer.parseInt(mGroup.ID));
		if (group.BGURL != null && !"".equals(group.BGURL)) {
			ImageLoaderHelper.loadViewImage(group.BGURL, this, mActivity);
		}
		// Only one pager and its adapter are created; the other pair stays null, so every later
		// use checks isVerticalGroup first.
		if (isVerticalGroup()) {
			verticalGroupViewPager = new VerticalGroupViewPager(mActivity, mHandler, mListener);
			mParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
			verticalGroupViewPager.setLayoutParams(mParams);
			verticalAdapter = new VerticalGroupViewPagerAdapter(mGroup.groupItemList);
			verticalGroupViewPager.setAdapter(verticalAdapter);
			addView(verticalGroupViewPager);
		} else {
			groupViewPager = new GroupViewPager(mActivity, mHandler, mListener);
			mParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
			groupViewPager.setLayoutParams(mParams);
			adapter = new GroupViewPagerAdapter(mGroup.groupItemList);
			groupViewPager.setAdapter(adapter);
			addView(groupViewPager);
		}
		// Auto-play starts at construction whatever the item count; the count > 1 check applies
		// only when message 0 restarts it.
		if (isAutoPlay()) {
			createTimer();
		}
	}

	// 创建Item布局
	private RelativeLayout createItemView(BaseModule module) {
		RelativeLayout pageLayout;
		// The image's scaled size and offset become the page layout's params, and the image is
		// loaded onto the layout itself.
		if (module instanceof Image) {
			Image image = (Image) module;
			pageLayout = new RelativeLayout(mActivity);
			mParams = new RelativeLayout.LayoutParams(getCurrentViewSize(image.W), getCurrentViewSize(image.H));
			mParams.leftMargin = getCurrentViewSize(image.X);
			mParams.topMargin = getCurrentViewSize(image.Y);
			pageLayout.setLayoutParams(mParams);
			ImageLoaderHelper.loadViewImage(image.URL, pageLayout, mActivity);
		} else if (module instanceof Group) {
			// A nested group becomes a flip view, which starts its own timer if that group
			// auto-plays.
			pageLayout = new MagazineFlipGroupView(mActivity, (Group) module);
		} else {
			pageLayout	= new RelativeLayout(mActivity);
		}
		return pageLayout;
	}

	/**
	 * 判断竖直播放
	 * 
	 * @return 竖直判断true,水平false
	 */
	private boolean isVerticalGroup() {
		// Any SLIDETYPE other than "2", including null, means horizontal.
		return "2".equals(mGroup.SLIDETYPE);
	}

	/**
	 * 判断自动播放
	 * 
	 * @return 自动播放:true,非自动播放:false
	 */
	private boolean isAutoPlay() {
		return "true".equals(mGroup.AUTOPLAY);
	}

	/**
	 * 取消倒计时
	 */
	public void cancelTimer() {
		// After cancel the Timer runs no more tasks; clearing the field lets createTimer build a
		// new one.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * 获取自动播放时间
	 * 
	 * @return 播放时间
	 */
	private int getAutoPlayTime() {
		// INTERVAL "4" gives 4000 ms, used as both first delay and period.
		return Integer.parseInt(mGroup.INTERVAL) * 1000;
	}

	/**
	 * 开启倒计时
	 */
	private void createTimer() {
		// The null check stops a second timer starting while one is running.
		if (timer == null) {
			timer = new Timer();
			timer.schedule(new TimerTask() {

				@Override
				public void run() {
					// Wraps to 0 at the item count, e.g. with 3 items timerIndex goes 1, 2, 0, 1;
					// with 1 item it steps to 1 and straight back to 0.
					timerIndex++;
					int count = isVerticalGroup() ? verticalAdapter.getCount() : adapter.getCount();
					if (timerIndex == count) {
						timerIndex = 0;
					}
					// Runs off the main thread, so it only posts message 2 for the handler to move
					// the pager to the index set above.
					mHandler.sendEmptyMessage(2);
				}
			}, getAutoPlayTime(), getAutoPlayTime());
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every message is dropped unless the group auto-plays.
			if (isAutoPlay()) {
				switch (msg.what) {
				case 0:
					if (!isVerticalGroup()) {
						// Message 0 first takes the page now showing, so after a manual swipe
						// auto-play continues from there, and restarts only with at least two
						// pages.
						timerIndex = groupViewPager.getCurrentItem();
					} else {
						timerIndex = verticalGroupViewPager.getCurrentItem();
					}
					int count = isVerticalGroup() ? verticalAdapter.getCount() : adapter.getCount();
					if (count > 1) {
						createTimer();
					}
					break;
				case 1:
					cancelTimer();
					break;
				case 2:
					if (!isVerticalGroup()) {
						// Smooth scroll to the index the timer thread set just before sending this
						// message.
						groupViewPager.setCurrentItem(timerIndex, true);
					} else {
						verticalGroupViewPager.setCurrentItem(timerIndex, true);
					}
					break;
				default:
					break;
				}
			}
		}
	};

	/**
	 * Adapter for the horizontal pager; it builds one page per list item on demand and discards it
	 * when the pager destroys it.
	 */
	public class GroupViewPagerAdapter extends PagerAdapter {

		private ArrayList<BaseModule> mDataList;
		/**
		 * Holds only the page instantiated most recently.
		 */
		private RelativeLayout pageLayout;

		public GroupViewPagerAdapter(ArrayList<BaseModule> dataList) {
			mDataList = dataList;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			// recycleView runs on the page before it is removed from the pager, then System.gc
			// requests a collection.
			recycleView((ViewGroup) object);
			((ViewPager) container).removeView((View) object);
			System.gc();
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			return mDataList.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			// Each page gets this group view as its click listener, so a tap on any page reaches
			// onClick below.
			pageLayout = createItemView(mDataList.get(position));
			pageLayout.setOnClickListener(MagazineSlideGroupView.this);
			((ViewPager) container).addView(pageLayout, 0);
			return pageLayout;

		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page is its own key: instantiateItem returns the view it added.
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// No state is saved, and restoreState ignores what it receives.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

	}
	
	/**
	 * Same as GroupViewPagerAdapter, but built on the project's own PagerAdapter for the vertical
	 * pager and casting containers to VerticalViewPager.
	 */
	public class VerticalGroupViewPagerAdapter extends com.prirator.magazine.resolver.widget.PagerAdapter {
		
		private ArrayList<BaseModule> mDataList;
		private RelativeLayout pageLayout;
		
		public VerticalGroupViewPagerAdapter(ArrayList<BaseModule> dataList) {
			mDataList = dataList;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			recycleView((ViewGroup) object);
			((VerticalViewPager)container).removeView((View) object);
			System.gc();
		}

		@Override
		public void finishUpdate(View container) {}

		@Override
		public int getCount() {
			return mDataList.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			pageLayout = createItemView(mDataList.get(position));
			pageLayout.setOnClickListener(MagazineSlideGroupView.this);
			((VerticalViewPager)container).addView(pageLayout, 0);
			return pageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {}
		
	}

	@Override
	public void onClick(View v) {
		// Any page tap gives the same call; the tapped view is not used.
		mListener.operateToolView(false);
	}
	
}

package com.prirator.magazine.resolver.widget;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.prirator.magazine.resolver.listener.EventListener;

/**
 * The horizontal pager of a slide group. While a finger is on it, autoplay stops (message 1 to the
 * group's handler) and the magazine's pagers leave the gesture to it; on release autoplay resumes
 * from the shown item (message 0).
 */
public class GroupViewPager extends ViewPager {

	private Handler handler;
	private EventListener listener;

	public GroupViewPager(Context context, Handler handler, EventListener listener) {
		super(context);
		this.handler = handler;
		this.listener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		holdGesture(this, ev, handler, listener);
		return super.dispatchTouchEvent(ev);
	}

	/** What both slide-group pagers do with a touch before handling it. */
	static void holdGesture(View pager, MotionEvent ev, Handler handler, EventListener listener) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			handler.sendEmptyMessage(1);
			pager.getParent().requestDisallowInterceptTouchEvent(true);
			listener.setBaseViewPagerStatus(true);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			handler.sendEmptyMessage(0);
			listener.setBaseViewPagerStatus(false);
			break;
		}
	}
}

package com.prirator.magazine.resolver.widget;

import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;

import com.prirator.magazine.resolver.listener.EventListener;

/**
 * The vertical pager of a slide group. While a finger is on it, autoplay stops (message 1 to the
 * group's handler) and the magazine's pagers leave the gesture to it; on release autoplay resumes
 * from the shown item (message 0).
 */
public class VerticalGroupViewPager extends VerticalViewPager {

	private Handler handler;
	private EventListener listener;

	public VerticalGroupViewPager(Context context, Handler handler, EventListener listener) {
		super(context);
		this.handler = handler;
		this.listener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		GroupViewPager.holdGesture(this, ev, handler, listener);
		return super.dispatchTouchEvent(ev);
	}
}

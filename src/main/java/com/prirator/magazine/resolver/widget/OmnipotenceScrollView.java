package com.prirator.magazine.resolver.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 全方位滚动: a frame whose one child is measured at its own size and scrolls inside the frame in
 * any direction. A tap without a drag is a click. While the child can still move the way the
 * finger goes, the pagers around it leave the gesture to it.
 */
public class OmnipotenceScrollView extends FrameLayout {

	private int touchSlop;
	private float downX, downY, lastX, lastY;
	private boolean isDragging = false;

	public OmnipotenceScrollView(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed,
			int parentHeightMeasureSpec, int heightUsed) {
		int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		child.measure(unspecified, unspecified);
	}

	private int maxScrollX() {
		return getChildCount() == 0 ? 0 : Math.max(0, getChildAt(0).getMeasuredWidth() - getWidth());
	}

	private int maxScrollY() {
		return getChildCount() == 0 ? 0 : Math.max(0, getChildAt(0).getMeasuredHeight() - getHeight());
	}

	private boolean handleTouch(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = downX = ev.getX();
			lastY = downY = ev.getY();
			isDragging = false;
			getParent().requestDisallowInterceptTouchEvent(maxScrollX() > 0 || maxScrollY() > 0);
			break;
		case MotionEvent.ACTION_MOVE:
			int x = Math.max(0, Math.min(maxScrollX(), getScrollX() + (int) (lastX - ev.getX())));
			int y = Math.max(0, Math.min(maxScrollY(), getScrollY() + (int) (lastY - ev.getY())));
			if (!isDragging && Math.abs(ev.getX() - downX) + Math.abs(ev.getY() - downY) > touchSlop) {
				isDragging = true;
				if (x == getScrollX() && y == getScrollY()) {
					// at the edge: the page may turn instead
					getParent().requestDisallowInterceptTouchEvent(false);
				}
			}
			if (isDragging) {
				scrollTo(x, y);
				lastX = ev.getX();
				lastY = ev.getY();
			}
			break;
		}
		return isDragging;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return handleTouch(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		handleTouch(ev);
		if (ev.getActionMasked() == MotionEvent.ACTION_UP && !isDragging) {
			performClick();
		}
		return true;
	}
}

package com.prirator.common.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prirator.common.R;

/**
 * Holds a scrollable view (the refreshable view, a child of this FrameLayout) and lets the user
 * pull it up past its end: a footer tells "pull" / "release", and a release past the footer's
 * height starts a refresh, shown until onRefreshComplete. Pulling from the end is the one pull
 * this widget offers.
 */
public abstract class PullToRefreshBase<T extends View> extends FrameLayout {

	public static enum Mode {
		/** No pulling. */
		DISABLED,
		/** Pull up at the end of the content. */
		PULL_FROM_END
	}

	public static interface OnRefreshListener2<V extends View> {
		public void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		public void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private T refreshableView;
	private View footer;
	private TextView footerText;
	private ProgressBar footerProgress;
	private ImageView footerArrow;

	private Mode mode = Mode.DISABLED;
	private OnRefreshListener2<T> refreshListener;
	private boolean showIndicator = true;
	private boolean refreshing = false;
	private boolean pulling = false;
	private float downY;
	private final int touchSlop;
	/** Pull distance (px) that starts a refresh on release. */
	private final int releaseDistance;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		releaseDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
		refreshableView = createRefreshableView(context, attrs);
		addView(refreshableView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		footer = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header_vertical, this, false);
		footerText = (TextView) footer.findViewById(R.id.pull_to_refresh_text);
		footerProgress = (ProgressBar) footer.findViewById(R.id.pull_to_refresh_progress);
		footerArrow = (ImageView) footer.findViewById(R.id.pull_to_refresh_image);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, releaseDistance, Gravity.BOTTOM);
		addView(footer, params);
		footer.setVisibility(View.GONE);
	}

	/** The view that scrolls (e.g. a GridView); it is added to this layout. */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** Whether the refreshable view shows the end of its content, so a pull up can start. */
	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final void setMode(Mode mode) {
		this.mode = mode;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		refreshListener = listener;
	}

	/** Whether the footer shows the arrow of the pull. */
	public void setShowIndicator(boolean showIndicator) {
		this.showIndicator = showIndicator;
	}

	public final boolean isRefreshing() {
		return refreshing;
	}

	/** Ends the refresh: the footer goes. */
	public final void onRefreshComplete() {
		refreshing = false;
		footer.setVisibility(View.GONE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			pulling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == Mode.PULL_FROM_END && !refreshing && downY - ev.getY() > touchSlop && isReadyForPullEnd()) {
				pulling = true;
			}
			break;
		}
		return pulling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!pulling) {
			return false;
		}
		float distance = downY - ev.getY();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			footer.setVisibility(View.VISIBLE);
			footerProgress.setVisibility(View.GONE);
			footerArrow.setVisibility(showIndicator ? View.VISIBLE : View.GONE);
			footerText.setText(distance >= releaseDistance ? R.string.pull_to_refresh_release_label : R.string.pull_to_refresh_pull_label);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			pulling = false;
			if (distance >= releaseDistance && ev.getActionMasked() == MotionEvent.ACTION_UP) {
				refreshing = true;
				footerArrow.setVisibility(View.GONE);
				footerProgress.setVisibility(View.VISIBLE);
				footerText.setText(R.string.pull_to_refresh_refreshing_label);
				if (refreshListener != null) {
					refreshListener.onPullUpToRefresh(this);
				}
			} else {
				footer.setVisibility(View.GONE);
			}
			break;
		}
		return true;
	}
}

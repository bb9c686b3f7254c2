package com.prirator.common.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * A GridView that can be pulled up at its end to load more.
 */
public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected GridView createRefreshableView(Context context, AttributeSet attrs) {
		return new GridView(context);
	}

	@Override
	protected boolean isReadyForPullEnd() {
		GridView grid = getRefreshableView();
		int count = grid.getCount();
		if (count == 0) {
			return true;
		}
		// The last item is shown and its bottom is inside the grid.
		View last = grid.getChildAt(grid.getChildCount() - 1);
		return grid.getLastVisiblePosition() == count - 1 && last != null
				&& last.getBottom() <= grid.getHeight() - grid.getPaddingBottom();
	}
}

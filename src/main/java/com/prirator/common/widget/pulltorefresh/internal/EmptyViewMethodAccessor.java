package com.prirator.common.widget.pulltorefresh.internal;

import android.view.View;

/**
 * Simple interface which allows you to call the <code>setEmptyView(View)</code> method
 *
 */
public interface EmptyViewMethodAccessor {

    /**
     * Both setters take the view to show when the list has no items.
     */
    public void setEmptyView(View emptyView);
    
	public void setEmptyViewInternal(View emptyView);

}

/*
 * Declares the setters a pull-to-refresh loading view offers for its pull, release, refreshing and
 * last-updated labels, its loading drawable and its typeface.
 */
package com.prirator.common.widget.pulltorefresh;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public interface ILoadingLayout {

    void setLastUpdatedLabel(CharSequence label);

    void setLoadingDrawable(Drawable drawable);

    void setPullLabel(CharSequence pullLabel);

    void setReleaseLabel(CharSequence releaseLabel);

    void setRefreshingLabel(CharSequence refreshingLabel);

	void setTextTypeface(Typeface typeface);

}

package com.prirator.typ.views.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 加载中的转圈控件
 * 
 * A plain indeterminate spinner in the default progressBarStyle. Callers only show or hide it.
 */
public class LoadingProgressBar extends ProgressBar {

	public LoadingProgressBar(Context context) {
		super(context);
		setIndeterminate(true);
	}

	public LoadingProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setIndeterminate(true);
	}
}

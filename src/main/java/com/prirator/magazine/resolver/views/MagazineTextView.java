/*
 * Shows a Text element as gray 20 sp text inside a ScrollView. It is either placed in its own box
 * on the page or, as an alert, shown in a full-size layer that closes when tapped. Nothing is
 * built unless HIDDEN is "false" or the text is an alert.
 */
package com.prirator.magazine.resolver.views;

import android.app.Activity;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.prirator.magazine.common.Constants;
import com.prirator.magazine.resolver.module.Text;

public class MagazineTextView extends MagazineBaseView {

	private RelativeLayout parentLayout;

	public MagazineTextView(Activity activity, RelativeLayout parentLayout,
			Text text, boolean isAlert) {
		super(activity);
		this.parentLayout = parentLayout;
		if ("false".equals(text.HIDDEN) || isAlert) {
			createView(text, isAlert);
		}
	}

	/**
	 * 创建文本视图
	 */
	private void createView(Text text, boolean isAlert) {
		mParams = new RelativeLayout.LayoutParams(
				getCurrentViewSize(text.W), getCurrentViewSize(text.H));
		mParams.leftMargin = getCurrentViewSize(text.X);
		mParams.topMargin = getCurrentViewSize(text.Y);
		this.setId(Integer.parseInt(text.ID));
		ScrollView scroll = new ScrollView(mActivity);
		// Only an alert box is dismissed by a tap on its text.
		if (isAlert) {
			scroll.setOnTouchListener(touch);
		}
		// In the non-alert case this layout takes the W/H/X/Y box. In an alert, this layout fills
		// the parent so taps around the text reach the click listener, and the scroll view takes
		// the box.
		if (!isAlert) {
			this.setLayoutParams(mParams);
		} else {
			this.setLayoutParams(new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.FILL_PARENT));
			this.setOnClickListener(click);
			scroll.setLayoutParams(mParams);
		}
		TextView tv = new TextView(mActivity);
		tv.setTextSize(20);
		tv.setTextColor(Color.GRAY);
		tv.setText(text.CONTENT);
		scroll.addView(tv);
		this.addView(scroll);
		parentLayout.addView(this);
	}

	private View.OnClickListener click = new View.OnClickListener() {
		// 整体
		@Override
		public void onClick(View v) {
			parentLayout.removeView(MagazineTextView.this);
		}
	};

	private float downX = 0;
	private float downY = 0;
	/**
	 * Counts a touch as a tap when it lifts within Constants.doubleClickArea of its down point on
	 * both axes. A move of 3 px on x and 2 px on y closes the box only if doubleClickArea is
	 * greater than 3.
	 */
	private View.OnTouchListener touch = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_CANCEL:
				downX = 0;
				downY = 0;
				break;
			case MotionEvent.ACTION_DOWN:
				downX = event.getX();
				downY = event.getY();
				break;
			case MotionEvent.ACTION_UP:
				// 消除当前界面
				if (Math.abs(event.getX() - downX) < Constants.doubleClickArea
						&& Math.abs(event.getY() - downY) < Constants.doubleClickArea) {
					parentLayout.removeView(MagazineTextView.this);
				}
				break;
			}
			// Returning false leaves the event to the ScrollView, so the text can still be
			// scrolled.
			return false;
		}
	};
}

/*
 * setViewPager registers the indicator as the pager's page change listener. Scroll callbacks then
 * update mCurrentPage and mPageOffset and redraw. A listener set through setOnPageChangeListener
 * still receives every callback, because each one is forwarded. onDraw derives a fractional
 * position from those two fields and draws at most three titles around it. setCurrentItem calls
 * into the pager without a null check, so it must follow setViewPager.
 */
package com.prirator.common.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.prirator.common.R;

/**
 * The page titles of a ViewPager (its adapter's getPageTitle) over a footer line: the current
 * title in the middle, underlined, the previous and next ones at the left and right edges. The
 * titles follow the pager while it is dragged.
 */
public class TitlePageIndicator extends View implements PageIndicator {

	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	private int mCurrentPage;
	private float mPageOffset;
	private int mScrollState;

	private final Paint mPaintText = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintFooter = new Paint();
	private int mTextColor;
	private int mSelectedColor;
	private float mClipPadding;
	private float mTitlePadding;
	private float mFooterLineHeight;
	private float mFooterIndicatorHeight;

	public TitlePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		Resources res = getResources();
		mTextColor = res.getColor(R.color.default_title_indicator_text_color);
		mSelectedColor = res.getColor(R.color.default_title_indicator_selected_color);
		mPaintFooter.setColor(res.getColor(R.color.default_title_indicator_footer_color));
		mPaintText.setTextSize(res.getDimension(R.dimen.default_title_indicator_text_size));
		mClipPadding = res.getDimension(R.dimen.default_title_indicator_clip_padding);
		mTitlePadding = res.getDimension(R.dimen.default_title_indicator_title_padding);
		mFooterLineHeight = res.getDimension(R.dimen.default_title_indicator_footer_line_height);
		mFooterIndicatorHeight = res.getDimension(R.dimen.default_title_indicator_footer_indicator_height);
	}

	@Override
	public void setViewPager(ViewPager view) {
		mViewPager = view;
		// This replaces any listener the pager already had; an outside listener is only served if
		// it is set on this indicator, which forwards to it.
		mViewPager.setOnPageChangeListener(this);
		mCurrentPage = view.getCurrentItem();
		invalidate();
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void setCurrentItem(int item) {
		mViewPager.setCurrentItem(item);
		// The page is also set directly, so the redraw uses the new page even if no scroll
		// callback follows.
		mCurrentPage = item;
		invalidate();
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	@Override
	public void notifyDataSetChanged() {
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height is one text line with padding above and below it, plus the footer line and
		// the indicator bar; the width is whatever the parent offers.
		float height = mPaintText.descent() - mPaintText.ascent() + 2 * mTitlePadding + mFooterLineHeight
				+ mFooterIndicatorHeight;
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) Math.ceil(height));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mViewPager == null || mViewPager.getAdapter() == null) {
			return;
		}
		int width = getWidth();
		// While dragging, position is fractional: page 2 at offset 0.3 gives 2.3 and nearest is 2,
		// while beyond an offset of 0.5 the next page becomes nearest and is highlighted.
		float position = mCurrentPage + mPageOffset;
		int nearest = Math.round(position);
		float baseline = mTitlePadding - mPaintText.ascent();
		float bottom = getHeight() - mFooterLineHeight;
		// Only nearest and its two neighbours are drawn, limited to 0 and count − 1, so an adapter
		// with no pages draws no titles.
		for (int i = Math.max(0, nearest - 1); i <= Math.min(mViewPager.getAdapter().getCount() - 1, nearest + 1); i++) {
			String title = String.valueOf(mViewPager.getAdapter().getPageTitle(i));
			float textWidth = mPaintText.measureText(title);
			// each title sits over its page; one that would leave the view stays at its edge
			float left = width / 2f + (i - position) * width - textWidth / 2;
			// With width 400, position 2.3 and a 60 px title on page 3, left = 200 + 0.7 × 400 −
			// 30 = 450, which is clamped to 400 − clipPadding − 60.
			left = Math.max(mClipPadding, Math.min(width - mClipPadding - textWidth, left));
			mPaintText.setColor(i == nearest ? mSelectedColor : mTextColor);
			mPaintText.setFakeBoldText(i == nearest);
			canvas.drawText(title, left, baseline, mPaintText);
			if (i == nearest) {
				// The underline spans exactly the selected title's width and sits just above the
				// footer line.
				canvas.drawRect(left, bottom - mFooterIndicatorHeight, left + textWidth, bottom, mPaintFooter);
			}
		}
		// The footer line spans the full width across the bottom mFooterLineHeight pixels.
		canvas.drawRect(0, bottom, width, getHeight(), mPaintFooter);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// position is the page at the left edge, so when dragging back toward a lower page,
		// position drops by one and the offset falls from near 1 toward 0.
		mCurrentPage = position;
		mPageOffset = positionOffset;
		invalidate();
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// During a drag or a settle, onPageScrolled keeps the position current, so a selection
		// then only forwards; when idle, for example after a jump without scrolling, it sets the
		// page itself.
		if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
			mCurrentPage = position;
			invalidate();
		}
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		mScrollState = state;
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}
}

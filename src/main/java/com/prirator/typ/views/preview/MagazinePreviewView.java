/*
 * Shows a book's preview images full screen in a pager, under a title bar that starts hidden and
 * is shown or hidden by tapping the pager. One touch listener reads each gesture. A tap within
 * FusionField.doubleClickArea toggles the bar. A leftward swipe of more than 100 px on the last
 * preview opens a dialog offering to download the whole magazine. The page-change listener keeps
 * the "n/total" counter in the bar current. Views are built in code: the pager is added first and
 * the title bar second, so the bar sits on top of the images.
 */
package com.prirator.typ.views.preview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.common.widget.dialog.CommonDialog;
import com.prirator.magazine.downloader.module.Book;
import com.prirator.typ.R;
import com.prirator.typ.adapter.PreviewViewPagerAdapter;
import com.prirator.typ.common.fusion.FusionField;
import com.prirator.typ.common.fusion.ViewIds;
import com.prirator.typ.common.util.ImageUtil;
import com.prirator.typ.common.util.Util;
import com.prirator.typ.manager.CheckDownloadManager;
import com.prirator.typ.manager.SysManager;

public class MagazinePreviewView extends RelativeLayout {
	private Activity mActivity;
	private Book mBook;
	private RelativeLayout.LayoutParams mParams = null;
	private RelativeLayout topRootLayout = null;
	private ImageView topBackButton = null;
	private TextView topTitleText = null;
	private ViewPager viewPager;
	private int topLayoutHeight = 48;
	private TextView pageNumText;
	private CommonDialog dialog;
	
	/**
	 * The fields below, listeners included, are initialised before createView runs, so the pager
	 * can be wired to them during construction.
	 */
	public MagazinePreviewView(Activity activity, Book book) {
		super(activity);
		this.mActivity = activity;
		this.mBook = book;
		createView();
	}

	/**
	 * Leaves mActivity and mBook null and builds no children.
	 */
	public MagazinePreviewView(Context context) {
		super(context);
	}

	public void createView() {
		// Any exception while building the views is printed and swallowed, leaving the layout
		// partly built.
		try {
			mParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			setLayoutParams(mParams);
			setBackgroundResource(R.color.bg_big_color);
			createMainView();
			addView(createTitleView());
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Where the current gesture went down; ACTION_UP measures the swipe distance and the tap area
	 * from these.
	 */
	private float downX = 0;
	private float downY = 0;
	private ViewPager.OnPageChangeListener pageChange = new ViewPager.OnPageChangeListener() {
		public void onPageSelected(int arg0) {
			if (pageNumText != null) {
				// Pages are counted from one: index 2 of 5 previews shows "3/5".
				pageNumText.setText((arg0 + 1) + "/" + mBook.previews.size());
			}
		}
		
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}
		public void onPageScrollStateChanged(int arg0) {
			
		}
	};

	private OnTouchListener pagerTouch = new OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getX();
				downY = event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				break;
			case MotionEvent.ACTION_CANCEL:
				downX = 0;
				downY = 0;
				break;
			case MotionEvent.ACTION_UP:
				// Positive when the finger moved left: down at x=400 and up at x=250 gives 150,
				// which passes the 100 px threshold if the pager is on the last preview.
				if ((downX - event.getX()) > 100 && viewPager.getCurrentItem() == (mBook.previews.size() - 1)) {
					dialog = new CommonDialog(mActivity);
					dialog.setCancelBtnText(mActivity.getString(R.string.cancel)).setConfirmBtnText(mActivity.getString(R.string.button_download_text)).setDialogWidth(285)
						.setConfirmDialogListener(new CommonDialog.DialogClickListener() {
							@Override
							public void onDialogClick() {
								// Closes the search-result activity held in the static field and
								// clears it before the download starts.
								if (FusionField.searchResultActivity != null) {
									FusionField.searchResultActivity.finish();
									FusionField.searchResultActivity = null;
								}
								SysManager.trackUserEvent(mActivity, R.string.ga0004, R.string.ga0004);
								mActivity.setResult(Activity.RESULT_OK);
								CheckDownloadManager.getInstance()
										.downloadMagazine(mActivity, mBook, true);
							}
						})
						.buildSimpleDialog(mActivity.getString(R.string.sorry)
							+ mBook.previews.size()
							+ mActivity.getString(R.string.preview_msg));
				}
				// A short press with little movement counts as a tap; the swipe check above does
				// not stop a tap from also toggling the bar.
				if (Math.abs(downX - event.getX()) < FusionField.doubleClickArea
						&& Math.abs(downY - event.getY()) < FusionField.doubleClickArea) {
					if (topRootLayout.getVisibility() == GONE) {
						topRootLayout.setVisibility(VISIBLE);
					} else {
						topRootLayout.setVisibility(GONE);
					}
					break;
				}
				break;
			}
			// Returning false leaves the event to the ViewPager, so paging still works while this
			// listener watches gestures.
			return false;
		}
	};

	private OnClickListener click = new OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case ViewIds.TITLE_BACKIMAGE_ID:
				mActivity.finish();
				break;
			}
		}
	};

	private RelativeLayout createTitleView() {
		topRootLayout = new RelativeLayout(mActivity);
		mParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, Util.dip2px(topLayoutHeight));
		mParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		topRootLayout.setLayoutParams(mParams);
		topRootLayout.setBackgroundResource(R.color.new_title_bg_color);
		topRootLayout.setGravity(Gravity.CENTER_VERTICAL);

		topBackButton = new ImageView(mActivity);
		mParams = new RelativeLayout.LayoutParams(Util.dip2px(43),
				Util.dip2px(topLayoutHeight));
		topBackButton.setLayoutParams(mParams);
		topBackButton.setId(ViewIds.TITLE_BACKIMAGE_ID);
		topBackButton.setImageResource(R.drawable.ic_common_title_back);
		topBackButton
				.setBackgroundDrawable(Util.setImageButtonState(
						R.color.btn_down, R.color.transparent, mActivity));
		topBackButton.setOnClickListener(click);
		topRootLayout.addView(topBackButton);

		topTitleText = new TextView(mActivity);
		mParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT);
		mParams.addRule(RelativeLayout.RIGHT_OF, ViewIds.TITLE_BACKIMAGE_ID);
		topTitleText.setLayoutParams(mParams);
		topTitleText.setText(mBook.title);
		// The title's width is the window width less three title heights (3 × 48 dp), so a long
		// title ends with an ellipsis before it reaches the page counter.
		topTitleText.setMaxWidth(Util.getWindowWidthPix() - Util.dip2px(topLayoutHeight * 3));
		topTitleText.setSingleLine(true);
		topTitleText.setEllipsize(TextUtils.TruncateAt.END);
		topTitleText.setTextSize(18);
		topTitleText.setGravity(Gravity.CENTER);
		topTitleText.setTextColor(Color.parseColor("#48493b"));
		topRootLayout.addView(topTitleText);

		pageNumText = new TextView(mActivity);
		mParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		mParams.rightMargin = Util.dip2px(10);
		mParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		pageNumText.setLayoutParams(mParams);
		pageNumText.setTextSize(18);
		pageNumText.setTextColor(Color.parseColor("#48493b"));
		// Starts at the first page, because onPageSelected only fires after the page changes.
		pageNumText.setText("1" + "/" + mBook.previews.size());
		pageNumText.setGravity(Gravity.CENTER);
		topRootLayout.addView(pageNumText);
		topRootLayout.setVisibility(View.GONE);
		
		return topRootLayout;
	}

	private void createMainView() {
		viewPager = new ViewPager(mActivity);
		RelativeLayout.LayoutParams lay =  new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		viewPager.setLayoutParams(lay); 
		viewPager.setOnTouchListener(pagerTouch);
		viewPager.setOnPageChangeListener(pageChange);
		viewPager.setAdapter(new PreviewViewPagerAdapter(this, mBook.previews));
		addView(viewPager);
	}
	
	/**
	 * Builds one full-size page for a preview URL; the image is scaled to fit inside the page,
	 * keeping its aspect ratio.
	 */
	public ImageView createMainItemView(String url) {
		ImageView pre = new ImageView(mActivity);
		RelativeLayout.LayoutParams rel_bt = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		pre.setLayoutParams(rel_bt);
		pre.setScaleType(ImageView.ScaleType.FIT_CENTER);
		ImageUtil.getImageLoader().displayImage(url, pre, ImageUtil.getImageOptions());
		return pre;
	}
}

/*
 * Shows a book's summary screen: cover, volume, title, date, a scrollable text summary, and
 * preview and download buttons. All of it is inflated from a layout and filled in from the Book
 * given to the constructor. A single click listener handles the title back button, the download
 * button and the preview button. Back returns RESULT_OK and closes the activity. Download closes
 * any open search-result activity and starts the magazine download. Preview opens the preview
 * activity with the same Book.
 */
package com.prirator.typ.views.preview;

import android.app.Activity;
import android.content.Intent;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirator.magazine.downloader.module.Book;
import com.prirator.typ.R;
import com.prirator.typ.activity.preview.MagazinePreviewActivity;
import com.prirator.typ.common.fusion.FusionField;
import com.prirator.typ.common.util.ImageUtil;
import com.prirator.typ.manager.CheckDownloadManager;
import com.prirator.typ.manager.SysManager;
import com.prirator.typ.views.home.common.HomeBaseView;

/**
 * 图文简介栏 (book_summary_view.xml)
 */
public class MagazineSummaryView extends HomeBaseView{
	private Activity mActivity;
	private Book mBook;
	private ImageView bookCoverImageView;
	private TextView bookVolTextView;
	private TextView bookTitleTextView;
	private TextView addTimeView;
	private TextView preViewTextView;
	private LinearLayout preViewLayout;
	private LinearLayout downloadLayout;
	private TextView downloadSizeText;
	
	/**
	 * Stores no activity or book and inflates nothing; only the two-argument constructor builds
	 * the screen.
	 */
	public MagazineSummaryView(Activity context) {
		super(context);
	}
	
	public MagazineSummaryView(Activity activity, Book book) {
		super(activity);
		mActivity = activity;
		mBook = book;
		initView();
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		LayoutInflater.from(mActivity).inflate(com.prirator.typ.R.layout.book_summary_view, this);
		initNewCommonTitle();
		
		bookCoverImageView = (ImageView)findViewById(com.prirator.typ.R.id.book_cover);
		bookVolTextView = (TextView)findViewById(com.prirator.typ.R.id.book_vol);
		bookTitleTextView = (TextView)findViewById(com.prirator.typ.R.id.book_title);
		addTimeView = (TextView)findViewById(com.prirator.typ.R.id.book_added_time);
	    preViewTextView = (TextView)findViewById(com.prirator.typ.R.id.book_text_preview);
		// A scrolling movement method lets a long summary scroll inside its TextView instead of
		// being cut off.
		preViewTextView.setMovementMethod(new ScrollingMovementMethod());
		preViewLayout = (LinearLayout)findViewById(com.prirator.typ.R.id.preview_btn);
		downloadLayout = (LinearLayout)findViewById(com.prirator.typ.R.id.download_btn);
		downloadSizeText = (TextView)findViewById(com.prirator.typ.R.id.down_load_size);
		
		titleLeftButton.setImageResource(R.drawable.ic_common_title_back);
		// The click field is already set when this runs, because field initialisers run before the
		// constructor body calls initView.
		titleLeftButton.setOnClickListener(click);
		titleText.setText(mBook.title);
		titleRightButton1.setVisibility(View.GONE);
		titleRightButton2.setVisibility(View.GONE);
		titleRightButton3.setVisibility(View.GONE);
		
		ImageUtil.getImageLoader().displayImage(mBook.cover, bookCoverImageView, ImageUtil.getSimpleImageOptions());
		bookVolTextView.setText("VOL." + mBook.volume);
		bookTitleTextView.setText(mBook.title);
		addTimeView.setText(mBook.date);
		preViewTextView.setText(mBook.summary);
		// The size is shown as given with a " Mb" suffix; a size of 12 shows "12 Mb".
		downloadSizeText.setText(mBook.size + " Mb");
		
		downloadLayout.setOnClickListener(click);
		preViewLayout.setOnClickListener(click);
	}
	
	private OnClickListener click = new OnClickListener() {

		public void onClick(View v) {
			switch (v.getId()) {
			case com.prirator.typ.R.id.title_left_button:
				SysManager.trackUserEvent(mActivity, R.string.ga0013, R.string.ga0013);
				// RESULT_OK tells the calling activity the user left this screen through the back
				// button.
				mActivity.setResult(Activity.RESULT_OK);
				mActivity.finish();
				break;
			case com.prirator.typ.R.id.download_btn:
				SysManager.trackUserEvent(mActivity, R.string.ga0003, R.string.ga0003);
				if(FusionField.searchResultActivity != null){
					FusionField.searchResultActivity.finish();
					FusionField.searchResultActivity = null;
				}
				CheckDownloadManager.getInstance().downloadMagazine(mActivity, mBook, true);
				break;
			case com.prirator.typ.R.id.preview_btn:
				Intent mIntent = new Intent();
				mIntent.setClass(mActivity,
						MagazinePreviewActivity.class);
				mIntent.putExtra("preview", mBook);
				// Request code 0 routes the preview screen's result, such as the RESULT_OK it sets
				// before downloading, back to this activity.
				mActivity.startActivityForResult(mIntent, 0);
				SysManager.trackUserEvent(mActivity, R.string.ga0002, R.string.ga0002);
				break;
			}
		}

	};

}

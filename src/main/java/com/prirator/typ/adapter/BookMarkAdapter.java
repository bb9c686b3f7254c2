/*
 * Feeds bookmarks to a list view, one row per entry in the supplied module list. getView builds a
 * BookMarkItemLayout only when no view is recycled, caches its child views in a ViewHolder tag,
 * then fills cover, title, volume, date and remark from the BookMark at that position. The delete
 * checkbox reads shared state in FusionField, so callers change that state and then refresh the
 * list for it to show. setDataList swaps the backing list and triggers a redraw.
 */
package com.prirator.typ.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirator.magazine.common.util.MagazineUtil;
import com.prirator.magazine.downloader.module.Module;
import com.prirator.typ.R;
import com.prirator.typ.common.fusion.FusionField;
import com.prirator.typ.common.fusion.ViewIds;
import com.prirator.typ.common.util.Util;
import com.prirator.typ.module.BookMark;
import com.prirator.typ.views.home.bookmark.BookMarkItemLayout;

import java.util.ArrayList;

public class BookMarkAdapter extends BaseAdapter {
	/**
	 * Every element must be a BookMark, because getView casts each one.
	 */
	private ArrayList<Module> mBookMarks;
	private Activity mActivity;
	/**
	 * Scratch references reassigned on every getView call; they describe only the row being bound
	 * at that moment, which is why the click listener reads its bookmark from the view tag
	 * instead.
	 */
	private ViewHolder mViewHolder;
	private BookMark bookmark;

	public BookMarkAdapter(Activity context, ArrayList<Module> bookMarks) {
		mBookMarks = bookMarks;
		mActivity = context;
	}

	@Override
	public int getCount() {
		return mBookMarks.size();
	}

	@Override
	public Object getItem(int position) {
		return mBookMarks.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Child views are found by the ViewIds values the custom layout assigns, so a new row
			// pays the lookup once and a recycled row reuses its tagged holder.
			BookMarkItemLayout layout = new BookMarkItemLayout(mActivity);
			convertView = layout;
			mViewHolder = new ViewHolder();
			mViewHolder.deleteBox = (CheckBox) convertView
					.findViewById(ViewIds.BOOKMARK_DELETE_CHECKBOX_ID);
			mViewHolder.bookImageView = (ImageView) convertView
					.findViewById(ViewIds.BOOKMARK_IMAGEVIEW_ID);
			mViewHolder.titleTextView = (TextView) convertView
					.findViewById(ViewIds.BOOKMARK_TITLE_ID);
			mViewHolder.rollNumberTextView = (TextView) convertView
					.findViewById(ViewIds.BOOKMARK_ROLLNUMBER_ID);
			mViewHolder.timeNumberTextView = (TextView) convertView
					.findViewById(ViewIds.BOOKMARK_TIMENUMBER_ID);
			mViewHolder.remarkContextTextView = (TextView) convertView
					.findViewById(ViewIds.BOOKMARK_REMARK_CONTENT_ID);
			mViewHolder.moreTextView = (TextView) convertView
					.findViewById(ViewIds.BOOKMARK_MORE_ID);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		bookmark = (BookMark) mBookMarks
				.get(position);
		// In delete mode the checkbox is shown and mirrors whether this bookmark is in
		// FusionField.planDeleteList; otherwise it is removed from layout.
		if (FusionField.planDeleteList.size() >= 0
				&& FusionField.bookmarkDeleteMode) {
			mViewHolder.deleteBox.setVisibility(View.VISIBLE);
			if (FusionField.planDeleteList.contains(bookmark)) {
				mViewHolder.deleteBox.setChecked(true);
			} else {
				mViewHolder.deleteBox.setChecked(false);
			}
		} else {
			mViewHolder.deleteBox.setVisibility(View.GONE);
		}
		mViewHolder.bookImageView.setBackgroundDrawable(MagazineUtil
				.getImageDrawable(mActivity, bookmark.cover));
		mViewHolder.titleTextView.setText(bookmark.title);
		mViewHolder.rollNumberTextView.setText(mActivity.getString(R.string.book_vol) + bookmark.vol);
		mViewHolder.timeNumberTextView.setText(Util.formatDateEnglish(bookmark.time));
		// Every bind resets the remark to two ellipsized lines and the toggle to its collapsed
		// label and icon, so a recycled row that was expanded does not keep that state.
		mViewHolder.remarkContextTextView.setEllipsize(TextUtils.TruncateAt.END);
		mViewHolder.remarkContextTextView.setMaxLines(2);
		mViewHolder.remarkContextTextView.setText(bookmark.remark);
		mViewHolder.moreTextView.setText(R.string.more);
		mViewHolder.moreTextView.setCompoundDrawablesWithIntrinsicBounds(null,
				null,
				mActivity.getResources().getDrawable(R.drawable.ic_more),
				null);
		// The default tag carries the bookmark for the listener, which runs later, when the holder
		// fields may point at another row.
		mViewHolder.moreTextView.setTag(bookmark);
		// 把文本对象控件传到下面使用
		mViewHolder.moreTextView.setTag(R.id.bookmark_more_content,
				mViewHolder.remarkContextTextView);
		mViewHolder.moreTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BookMark bookmark = (BookMark) v.getTag();
				// The toggle state is read from the label itself: when it shows "More" the remark
				// expands to unlimited lines with no ellipsis and the label switches to less with
				// a down icon; any other text collapses it back to two lines.
				if ("More".equals(((TextView) v)
						.getText().toString())) {
					((TextView) v).setText(R.string.less);
					((TextView) v)
							.setCompoundDrawablesWithIntrinsicBounds(
									null,
									null,
									mActivity
											.getResources()
											.getDrawable(
													R.drawable.ic_more_down),
									null);
					((TextView) v.getTag(R.id.bookmark_more_content))
							.setEllipsize(null);
					((TextView) v.getTag(R.id.bookmark_more_content))
							.setMaxLines(Integer.MAX_VALUE);
					((TextView) v.getTag(R.id.bookmark_more_content))
							.setText(bookmark.remark);
				} else {
					((TextView) v).setText(R.string.more);
					((TextView) v)
							.setCompoundDrawablesWithIntrinsicBounds(
									null,
									null,
									mActivity
											.getResources()
											.getDrawable(R.drawable.ic_more),
									null);
					((TextView) v.getTag(R.id.bookmark_more_content))
							.setEllipsize(TextUtils.TruncateAt.END);
					((TextView) v.getTag(R.id.bookmark_more_content))
							.setMaxLines(2);
					((TextView) v.getTag(R.id.bookmark_more_content))
							.setText(bookmark.remark);
				}
			}
		});
		return convertView;
	}

	public void setDataList(ArrayList<Module> bookMarks) {
		this.mBookMarks = bookMarks;
		this.notifyDataSetChanged();
	}

	private static class ViewHolder {
		public ImageView bookImageView;
		public TextView timeNumberTextView;
		public TextView rollNumberTextView;
		private CheckBox deleteBox;
		public TextView moreTextView;
		public TextView remarkContextTextView;
		public TextView titleTextView;
	}
}

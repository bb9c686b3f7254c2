/*
 * Lists categories for one bookstore type as checkable rows built entirely in code. The
 * constructor sorts the categories through Util, and getView builds a row when no view is
 * recycled, then sets its check mark from the selection set that FusionField.selectedMap keeps for
 * this type. addAllCategoryValueToList writes into that same set, so the selection is shared state
 * read on each bind rather than held by the adapter.
 */
package com.prirator.typ.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.typ.R;
import com.prirator.typ.common.fusion.FusionField;
import com.prirator.typ.common.util.Util;
import com.prirator.typ.module.Category;
import com.prirator.typ.views.home.bookstore.HomeBookstoreView;

import java.util.ArrayList;

public class HomeRightListAdapter extends BaseAdapter {
	private ArrayList<Category> mList;
	private HomeBookstoreView.BookstoreType bookStoreType = HomeBookstoreView.BookstoreType.Industry;

	private Category module;
	private Context context;
	/**
	 * Set by getView before createItemLayout runs, because createItemLayout stores the new views
	 * straight into this field.
	 */
	private ViewHolder holder;

	public HomeRightListAdapter(Context context,
			ArrayList<Category> categoryModules, HomeBookstoreView.BookstoreType bookStoreType) {
		this.mList = Util.sortCategoryList(categoryModules);
		this.context = context;
		this.bookStoreType = bookStoreType;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		module = mList.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = createItemLayout(module, position);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// FusionField.selectedMap must already hold a collection for bookStoreType or this lookup
		// fails; the check mark is recomputed on every bind so a recycled row shows its new
		// category's state.
		if (FusionField.selectedMap.get(bookStoreType).contains(
				module.categoryId)) {
			holder.cb.setChecked(true);
		} else {
			holder.cb.setChecked(false);
		}
		holder.tv.setText(module.categoryName);
		return convertView;
	}

	private static class ViewHolder {
		private RelativeLayout itemBaseLayout;
		private AbsListView.LayoutParams baseLayoutParams;
		private RelativeLayout.LayoutParams params;
		private TextView tv;
		private CheckBox cb;
	}

	/**
	 * Builds one row: the text sits at the left with 50dp of right padding so long names stay
	 * clear of the 17dp checkbox pinned to the right edge.
	 */
	private RelativeLayout createItemLayout(Category module, int position) {
		holder.itemBaseLayout = new RelativeLayout(context);
		holder.itemBaseLayout
				.setBackgroundResource(R.color.new_left_fragment_bg_color);
		holder.baseLayoutParams = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, Util.dip2px(44));
		holder.itemBaseLayout.setLayoutParams(holder.baseLayoutParams);
		holder.itemBaseLayout.setGravity(Gravity.CENTER_VERTICAL);

		holder.tv = new TextView(context);
		holder.params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		holder.params.leftMargin = Util.dip2px(13);
		holder.tv.setPadding(0, 0, Util.dip2px(50), 0);
		holder.params.addRule(RelativeLayout.CENTER_VERTICAL);
		holder.tv.setLayoutParams(holder.params);
		holder.tv.setTextSize(14);
		holder.tv.setTextColor(context.getResources().getColor(
				R.color.book_mark_remark));
		holder.itemBaseLayout.addView(holder.tv);

		// The checkbox neither takes focus nor handles clicks, so taps reach the list item; its
		// look comes from the checked/unchecked background drawable, while the button drawable is
		// made transparent.
		holder.cb = new CheckBox(context);
		holder.cb.setFocusable(false);
		holder.cb.setClickable(false);
		// A fresh LayoutParams object replaces the one given to the text view, so the text keeps
		// its own margin and rule.
		holder.params = new RelativeLayout.LayoutParams(Util.dip2px(17),
				Util.dip2px(17));
		holder.params.rightMargin = Util.dip2px(12);
		holder.params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		holder.params.addRule(RelativeLayout.CENTER_VERTICAL);
		holder.cb.setButtonDrawable(R.color.transparent);
		holder.cb.setBackgroundDrawable(Util.setCheckBoxState(
				R.drawable.right_check_down, R.drawable.right_check, context));
		holder.cb.setLayoutParams(holder.params);
		holder.itemBaseLayout.addView(holder.cb);

		return holder.itemBaseLayout;
	}


	/**
	 * Adds every category id except SELECT_ALL, skipping ids already present so repeated calls add
	 * no duplicates; rows reflect the change the next time getView runs.
	 */
	public void addAllCategoryValueToList(){
		for (int i = 0; i < getCount(); i++) {
			Category category = (Category) getItem(i);
			if (!FusionField.SELECT_ALL.equals(category.categoryId)) {
				if (!FusionField.selectedMap.get(bookStoreType).contains(category.categoryId))
					FusionField.selectedMap.get(bookStoreType).add(category.categoryId);
			}
		}
	}
}

/*
 * Adapts a list of Books for the search results: each row inflates one layout and fills its cover
 * view and four text views from the book at that position.
 */
package com.prirator.typ.adapter.search;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prirator.magazine.downloader.module.Book;
import com.prirator.typ.R;
import com.prirator.typ.views.home.common.BookItemView;

import java.util.ArrayList;

/**
 * The books found: cover with its local state and "new" flag, volume, title, date and summary.
 */
public class SearchResultAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<Book> dataList;

	public SearchResultAdapter(Activity activity, ArrayList<Book> dataList) {
		this.activity = activity;
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// No holder is kept, so each bind looks up the five child views again.
			convertView = LayoutInflater.from(activity).inflate(R.layout.search_result_item, parent, false);
		}
		Book book = dataList.get(position);
		((BookItemView) convertView.findViewById(R.id.book_layout)).initViewData(book, true);
		((TextView) convertView.findViewById(R.id.book_vol)).setText("VOL." + book.volume);
		((TextView) convertView.findViewById(R.id.book_title)).setText(book.title);
		((TextView) convertView.findViewById(R.id.book_added_time)).setText(book.date);
		((TextView) convertView.findViewById(R.id.book_text_preview)).setText(book.summary);
		return convertView;
	}
}

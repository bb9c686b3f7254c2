/*
 * Binds each Book from the inherited list to a grid cell, caching the cell's views in a ViewHolder
 * on its tag and registering the cover view with the Downloader.
 */
package com.prirator.typ.adapter.home;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirator.magazine.downloader.Downloader;
import com.prirator.magazine.downloader.module.Book;
import com.prirator.typ.R;
import com.prirator.typ.views.home.common.BookItemView;

import java.util.ArrayList;

/**
 * 说明: Bookstore (Industry) GridView Adapter: a cover with its state and "new" flag, and the title.
 */
public class BookStoreGridViewAdapter extends BaseGridViewAdapter {
	public BookStoreGridViewAdapter(Activity activity, ArrayList<Book> dataList) {
		super(activity, dataList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.bookstore_grid_item, parent, false);
			// First use of a cell: its views are looked up once and kept on the tag, so recycled
			// cells skip findViewById.
			holder = new ViewHolder();
			holder.bookItemView = (BookItemView) convertView.findViewById(R.id.book_layout);
			holder.bookName = (TextView) convertView.findViewById(R.id.book_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		book = dataList.get(position);
		holder.bookItemView.initViewData(book, true);
		// This runs on every bind, recycled cells included, and passes the cover view as an
		// Industry watcher.
		Downloader.getInstance().addWatcher(Downloader.WatcherType.Industry, holder.bookItemView);
		holder.bookName.setText(book.title);
		return convertView;
	}
}

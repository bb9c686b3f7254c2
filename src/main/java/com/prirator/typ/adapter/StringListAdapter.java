/*
 * Adapts a String array for a list: each row is one inflated layout whose single text view shows
 * the string at that position.
 */
package com.prirator.typ.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prirator.typ.R;

/**
 * One line of text per string, for the pick lists shown in a popup.
 */
public class StringListAdapter extends BaseAdapter {

	private Context context;
	private String[] items;

	public StringListAdapter(Context context, String[] items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		// The array's index is the id; the array is not copied, so changes to it show after a
		// refresh.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.string_list_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_string_item)).setText(items[position]);
		return convertView;
	}
}

/*
 * Adapts a list of ProductKeyValuePair items for a list view: each row is one inflated layout
 * whose two text views take the pair's key and value, and a recycled row is refilled in place.
 */
package com.prirator.typ.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prirator.typ.R;
import com.prirator.typ.module.ProductKeyValuePair;

import java.util.List;

/**
 * One label/value row per pair.
 */
public class KeyValuePairListAdapter extends BaseAdapter {

	private Context context;
	private List<ProductKeyValuePair> pairs;

	public KeyValuePairListAdapter(Context context, List<ProductKeyValuePair> pairs) {
		this.context = context;
		this.pairs = pairs;
	}

	@Override
	public int getCount() {
		return pairs.size();
	}

	@Override
	public Object getItem(int position) {
		return pairs.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so it changes whenever items before it are added or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Both text views are overwritten below, so a reused row keeps nothing from its former
		// pair.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.key_value_pair_item, parent, false);
		}
		ProductKeyValuePair pair = pairs.get(position);
		((TextView) convertView.findViewById(R.id.tv_pair_key)).setText(pair.key);
		((TextView) convertView.findViewById(R.id.tv_pair_value)).setText(String.valueOf(pair.value));
		return convertView;
	}
}

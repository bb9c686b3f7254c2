package com.prirator.typ.activity.productdetail;

import android.content.Context;

import com.prirator.typ.adapter.StringListAdapter;

import java.util.List;

/**
 * The rows of a product's share popup: one line of text each.
 */
public class PopwindowAdapter extends StringListAdapter {

	public PopwindowAdapter(List<String> list, Context context) {
		super(context, list.toArray(new String[list.size()]));
	}
}

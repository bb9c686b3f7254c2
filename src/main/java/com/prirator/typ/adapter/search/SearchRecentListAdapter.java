package com.prirator.typ.adapter.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prirator.typ.R;

import java.util.ArrayList;

/**
 * The keywords under the search box: the recent searches, or the server's suggestions for the
 * text typed (shown in the title colour).
 */
public class SearchRecentListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<String> dataList;
	private boolean isHistory = true;

	public SearchRecentListAdapter(Context context, ArrayList<String> dataList) {
		this.context = context;
		this.dataList = dataList;
	}

	/**
	 * Takes the given list in place of the one held; the old list is left as it was (in history
	 * mode it is the screen's own recent list).
	 */
	public void setDataList(ArrayList<String> dataList, boolean isHistory) {
		this.dataList = dataList;
		this.isHistory = isHistory;
		notifyDataSetChanged();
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
			convertView = LayoutInflater.from(context).inflate(R.layout.string_list_item, parent, false);
		}
		TextView text = (TextView) convertView.findViewById(R.id.tv_string_item);
		text.setText(dataList.get(position));
		text.setTextColor(context.getResources().getColor(isHistory ? R.color.light_black : R.color.new_title_text_color));
		return convertView;
	}
}

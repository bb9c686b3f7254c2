/*
 * Shows QR code entries as single-line text rows built in code. getView builds a fresh row on each
 * call and does not reuse convertView; each row holds one TextView with the entry's name.
 */
package com.prirator.typ.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.typ.R;
import com.prirator.typ.common.util.Util;
import com.prirator.typ.module.QrCodeInfo;

import java.util.ArrayList;

public class QrCodeListAdapter extends BaseAdapter {
	private ArrayList<QrCodeInfo> mInfos;
	private Activity mActivity;

	private QrCodeInfo info;

	public QrCodeListAdapter(Activity context, ArrayList<QrCodeInfo> infos) {
		this.mInfos = infos;
		this.mActivity = context;
	}

	@Override
	public int getCount() {
		return mInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return mInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		info = (QrCodeInfo) getItem(position);
		return createItem(info);
	}

	private View createItem(QrCodeInfo info) {
		RelativeLayout itemLayout = new RelativeLayout(mActivity);
		// The row's view id is the entry's key, so the key can be read back from the row view.
		itemLayout.setId(info.getKey());
		AbsListView.LayoutParams itemParams = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, Util.dip2px(49));
		// Rows are 49dp tall; the text starts 17dp from the left edge, 14dp of row padding plus
		// the 3dp text margin.
		itemLayout.setPadding(Util.dip2px(14), 0, 0, 0);
		itemLayout.setLayoutParams(itemParams);
		itemLayout.setGravity(Gravity.CENTER_VERTICAL);
		itemLayout.addView(createTextView(info.getName()));
		return itemLayout;
	}

	private TextView createTextView(String content) {
		TextView text = new TextView(mActivity);
		text.setText(content);
		text.setTextSize(15);
		// Long names stay on one line and end in an ellipsis rather than wrapping.
		text.setSingleLine(true);
		text.setEllipsize(TextUtils.TruncateAt.END);
		text.setTextColor(mActivity.getResources().getColor(
				R.color.not_member_color));
		RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		textParams.setMargins(Util.dip2px(3), 0, 0, 0);

		text.setLayoutParams(textParams);
		return text;
	}
}

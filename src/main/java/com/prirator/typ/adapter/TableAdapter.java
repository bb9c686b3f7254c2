package com.prirator.typ.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirator.typ.R;

import java.util.List;

/**
 * A table in a list: one list row per TableRow, one text cell of its own size per TableCell.
 */
public class TableAdapter extends BaseAdapter {

	private Context context;
	private List<TableRow> table;

	public TableAdapter(Context context, List<TableRow> table) {
		this.context = context;
		this.table = table;
	}

	@Override
	public int getCount() {
		return table.size();
	}

	@Override
	public Object getItem(int position) {
		return table.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout row = new LinearLayout(context);
		for (TableCell cell : table.get(position).cells) {
			TextView text = new TextView(context);
			text.setLayoutParams(new LinearLayout.LayoutParams(cell.width, cell.height));
			text.setGravity(Gravity.CENTER);
			text.setPadding(0, 8, 0, 8);
			text.setTextColor(context.getResources().getColor(R.color.light_black));
			text.setText(String.valueOf(cell.value));
			row.addView(text);
		}
		return row;
	}

	public static class TableRow {
		private TableCell[] cells;

		public TableRow(TableCell[] cells) {
			this.cells = cells;
		}
	}

	/** A cell: its text and its size in pixels; type 0 is text, the only kind. */
	public static class TableCell {
		public Object value;
		public int width;
		public int height;

		public TableCell(Object value, int width, int height, int type) {
			this.value = value;
			this.width = width;
			this.height = height;
		}
	}
}

package com.evtanix.optimize;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.component.GGDdeTable;

/**
 * The DDE ranking's rows: one per list position up to the ranking's total, the loaded window's cells in their colours
 * and "--" elsewhere. descending tells the sort direction the table shows (the rows keep the server's order).
 */
public class DdeTableAdapter extends BaseAdapter {

	final GGDdeTable table;
	public boolean descending = true;
	private DdeTableModel model;

	public DdeTableAdapter(GGDdeTable table) {
		this.table = table;
	}

	public DdeTableModel getModel() {
		return model;
	}

	public void setModel(DdeTableModel model) {
		this.model = model;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return model == null ? 0 : Math.max(model.totalRowCount, model.startRowIndex + model.rowCount);
	}

	@Override
	public Object getItem(int position) {
		return model == null ? null : model.getValue(position - model.startRowIndex, 4);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout row = convertView instanceof LinearLayout ? (LinearLayout) convertView : new LinearLayout(table.getContext());
		int[] ids = model.columnIds;
		for (int c = 0; c < ids.length; c++) {
			TextView cell;
			if (c < row.getChildCount()) {
				cell = (TextView) row.getChildAt(c);
			} else {
				cell = new TextView(table.getContext());
				cell.setPadding(8, 12, 8, 12);
				row.addView(cell);
			}
			String value = model.getValue(position - model.startRowIndex, ids[c]);
			cell.setText(value == null ? "--" : value);
			int color = model.getColor(position - model.startRowIndex, ids[c]);
			if (color != 0) {
				cell.setTextColor(color);
			}
		}
		return row;
	}
}

package com.evtanix.optimize;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evtanix.android.component.DragableListViewItem;
import com.evtanix.android.component.GGDdeTable;
import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * The DDE ranking's rows: one per list position up to the ranking's total, the loaded window's cells and "--"
 * elsewhere. descending tells the sort direction the table shows (the rows keep the server's order).
 */
public class DdeTableAdapter extends BaseAdapter {

	final GGDdeTable table;
	public boolean descending = true;
	private DdeTableModel model;
	private int plainColor;

	public DdeTableAdapter(GGDdeTable table) {
		this.table = table;
	}

	public DdeTableModel getModel() {
		return model;
	}

	public void setModel(DdeTableModel model) {
		this.model = model;
		table.setBackgroundColor(ResourceUtils.getColor(table.getContext(), R.color.global_bg)); // the list takes the theme's ground under its rows' themed words
		plainColor = ResourceUtils.getColor(table.getContext(), R.color.text_dark_color); // and a cell without a colour of its own the theme's words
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
		DragableListViewItem row = convertView instanceof DragableListViewItem ? (DragableListViewItem) convertView
				: (DragableListViewItem) LayoutInflater.from(table.getContext())
						.inflate(R.layout.column_dragable_list_item, parent, false);
		// As the other quotes lists: the name with its code (the last column) under it, the other cells in fixed widths
		// that scroll sideways with the list, in this theme's colours.
		int[] ids = model.columnIds;
		String[] texts = new String[ids.length - 1];
		int[] colors = new int[texts.length];
		for (int c = 0; c < texts.length; c++) {
			String value = model.getValue(position - model.startRowIndex, ids[c]);
			texts[c] = value == null ? "--" : value;
			int color = model.getColor(position - model.startRowIndex, ids[c]);
			colors[c] = color == 0 ? plainColor : color | 0xff000000;
		}
		Resources res = table.getResources();
		row.setValues(texts, colors, model.getValue(position - model.startRowIndex, ids[texts.length]),
				res.getDimensionPixelSize(R.dimen.dragablelist_cell_width),
				res.getDimensionPixelSize(R.dimen.dragablelist_fix_cell_width), null, 0, null);
		row.getScrollableView().scrollTo(table.getItemScrollX(), 0);
		return row;
	}
}

package com.evtanix.android.weituo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.evtanix.optimize.TableDataAdapter;
import com.evtanix.optimize.TableQuote;

/**
 * The form's table of server values: one row (label, value) for each ctrl id of its adapter that a reply carries; a
 * row is left out until its value comes, and clearData empties the given ids.
 */
public class TableLayoutCtrlDataView extends TableLayout {

	private TableDataAdapter adapter;
	private final android.util.SparseArray<String> values = new android.util.SparseArray<>();

	public TableLayoutCtrlDataView(Context context) {
		super(context);
	}

	public TableLayoutCtrlDataView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(TableDataAdapter adapter) {
		this.adapter = adapter;
		showRows();
	}

	/** Takes the adapter's values from a reply. */
	public void notifyDataReceived(TableQuote quote) {
		if (adapter == null || quote == null) {
			return;
		}
		for (int id : adapter.getIds()) {
			String value = quote.getStringValue(id);
			if (value != null && !"".equals(value.trim())) {
				values.put(id, value.trim());
			}
		}
		showRows();
	}

	public void clearData(int[] ids) {
		for (int i = 0; ids != null && i < ids.length; i++) {
			values.remove(ids[i]);
		}
		showRows();
	}

	private void showRows() {
		removeAllViews();
		if (adapter == null) {
			return;
		}
		for (int id : adapter.getIds()) {
			String value = values.get(id);
			if (value != null) {
				TableRow row = new TableRow(getContext());
				TextView label = new TextView(getContext());
				label.setText(adapter.getLabel(id));
				TextView text = new TextView(getContext());
				text.setText(value);
				row.addView(label);
				row.addView(text);
				addView(row);
			}
		}
	}
}

package com.evtanix.optimize;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtanix.android.weituo.component.hkstock.HKStockListPage;
import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * The Hong Kong connect order and deal rows: cells 0 (name) to 7 of each row, in the server's colours, under the
 * page's four column titles (two cells each). HKStockTodayAdapter shows the today-only page's rows the same way.
 */
public class HKStockListAdapter extends BaseAdapter {

	private static final int[] CELL_IDS = { R.id.result0, R.id.result1, R.id.result2, R.id.result3, R.id.result4,
			R.id.result5, R.id.result6, R.id.result7 };

	final View owner;

	public HKStockListAdapter(HKStockListPage page) {
		this.owner = page;
	}

	HKStockListAdapter(View page) {
		this.owner = page;
	}

	/** The page's rows; null before a reply. */
	String[][] rows() {
		return HKStockListPage.getStringValues((HKStockListPage) owner);
	}

	/** The page's cell colours. */
	int[][] colors() {
		return HKStockListPage.getIntValues((HKStockListPage) owner);
	}

	@Override
	public int getCount() {
		String[][] rows = rows();
		return rows == null ? 0 : rows.length;
	}

	@Override
	public Object getItem(int position) {
		return rows()[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView
				: LayoutInflater.from(owner.getContext()).inflate(R.layout.view_result_table_ggt_today, parent, false);
		String[] row = rows()[position];
		int[][] colors = colors();
		for (int i = 0; i < CELL_IDS.length; i++) {
			TextView cell = (TextView) view.findViewById(CELL_IDS[i]);
			cell.setText(i < row.length && row[i] != null ? row[i] : "");
			ColorStateList base = (ColorStateList) cell.getTag(CELL_IDS[i]);
			if (base == null) {
				base = cell.getTextColors();
				cell.setTag(CELL_IDS[i], base);
			}
			if (colors != null && i < colors[position].length && colors[position][i] != 0) {
				cell.setTextColor(colors[position][i]);
			} else {
				cell.setTextColor(base);
			}
		}
		return view;
	}
}

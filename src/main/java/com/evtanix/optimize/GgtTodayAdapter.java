/*
 * Feeds a list view from a string table, one row per outer array entry. Each row needs at least
 * ten columns: 0 to 7 fill the text cells, 6 sets the buy or sell styling, 9 can replace the text
 * of cell 6, and 8 picks a market badge. setData only swaps the table, so callers must notify the
 * adapter afterwards, as AdapterRefreshRunnable does.
 */
package com.evtanix.optimize;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanix.android.weituo.component.hkstock.WithDrawalsHKNew;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class GgtTodayAdapter extends BaseAdapter {

	final WithDrawalsHKNew owner;

	/**
	 * Null until setData is called; getCount then reports 0, so no row is requested.
	 */
	private String[][] data;

	public GgtTodayAdapter(WithDrawalsHKNew owner) {
		this.owner = owner;
	}

	private void setCell(TextView cell, String value, int textColor) {
		if (cell != null) {
			cell.setText(value);
			cell.setTextColor(textColor);
		}
	}

	public void setData(String[][] d) {
		data = d;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.length;
	}

	@Override
	public Object getItem(int position) {
		// Rows are read straight from data by position, so no item object or stable id is exposed.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		if (convertView == null) {
			// Passing parent with attachToRoot false keeps the layout's size settings without
			// adding the view to the list.
			view = LayoutInflater.from(owner.getContext()).inflate(R.layout.view_result_table_ggt_today, parent, false);
		} else {
			view = convertView;
		}

		int textColor = ResourceUtils.getColor(owner.getContext(), R.color.new_black);

		Drawable bsIcon = null;

		// A column 6 value containing 买 gives the buy icon and red text, and one containing 卖
		// gives the sell icon and blue text; any other value keeps black text and no icon.
		if (data[position][6] != null && data[position][6].contains("买")) {
			bsIcon = owner.getResources().getDrawable(R.drawable.ggt_type_buy);
			textColor = ResourceUtils.getColor(owner.getContext(), R.color.new_red);
		} else if (data[position][6] != null && data[position][6].contains("卖")) {
			bsIcon = owner.getResources().getDrawable(R.drawable.ggt_type_sale);
			textColor = ResourceUtils.getColor(owner.getContext(), R.color.new_blue);
		}

		setCell((TextView) view.findViewById(R.id.result0), data[position][0], textColor);
		setCell((TextView) view.findViewById(R.id.result1), data[position][1], textColor);
		setCell((TextView) view.findViewById(R.id.result2), data[position][2], textColor);
		setCell((TextView) view.findViewById(R.id.result3), data[position][3], textColor);
		setCell((TextView) view.findViewById(R.id.result4), data[position][4], textColor);
		setCell((TextView) view.findViewById(R.id.result5), data[position][5], textColor);
		TextView column6View = (TextView) view.findViewById(R.id.result6);
		setCell(column6View, data[position][6], textColor);
		setCell((TextView) view.findViewById(R.id.result7), data[position][7], textColor);
		// A recycled view may still carry the icon from an earlier row, so it is cleared before
		// the choice below.
		column6View.setCompoundDrawables(null, null, null, null);

		// A non-empty column 9 replaces the column 6 text, and a buy or sell icon is drawn to its
		// left as a square the size of the text, e.g. 14px text gives bounds 0,0,14,14.
		if (!TextUtils.isEmpty(data[position][9])) {
			setCell(column6View, data[position][9], textColor);

			if (bsIcon != null) {
				bsIcon.setBounds(0, 0, (int) column6View.getTextSize(), (int) column6View.getTextSize());
				column6View.setCompoundDrawablePadding(2);
				column6View.setCompoundDrawables(bsIcon, null, null, null);
			}
		}

		//background
		view.findViewById(R.id.market_image).setBackgroundDrawable(null);
		// Column 8 "9" shows ic_sgt_vertical and "8" shows ic_hgt_vertical; any other value leaves
		// the badge cleared by the line above.
		if (data[position][8] != null) {
			ImageView imageView = (ImageView) view.findViewById(R.id.market_image);

			Bitmap bitmap = null;
			if (data[position][8].equals("9")) {
				bitmap = ResourceUtils.getBitmap(owner.getContext(), R.drawable.ic_sgt_vertical);
			} else if (data[position][8].equals("8")) {
				bitmap = ResourceUtils.getBitmap(owner.getContext(), R.drawable.ic_hgt_vertical);
			}
			if (bitmap != null) {
				imageView.setBackgroundDrawable(new BitmapDrawable(owner.getResources(), bitmap));
			}
		}

		return view;
	}
}

/*
 * Renders rows of a string table into a list; each row needs at least eight columns, with 0 to 7
 * shown as text and 6 setting the buy or sell styling. setData and setColors only swap the stored
 * arrays, so callers must call notifyDataSetChanged themselves.
 */
package com.evtanix.optimize;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanix.android.weituo.component.hkstock.WithDrawalsHK;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.lang.reflect.Array;

public class WithDrawalsHKAdapter extends BaseAdapter {

	final WithDrawalsHK owner;

	private String[][] data;

	private int[][] colors;

	public WithDrawalsHKAdapter(WithDrawalsHK owner) {
		this.owner = owner;
		// Starts as a 0 by 0 array, so getCount returns 0 until setData is called.
		data = (String[][]) Array.newInstance(String.class, new int[] { 0, 0 });
	}

	private void setCell(TextView cell, String value, int textColor) {
		if (cell != null) {
			cell.setText(value);
			cell.setTextColor(textColor);
		}
	}

	public void setColors(int[][] c) {
		colors = c;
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
			// Inflated with no parent, so the root element's layout parameters are not applied by
			// inflate.
			view = LayoutInflater.from(owner.getContext()).inflate(R.layout.view_result_table_item, null);
		} else {
			view = convertView;
		}

		// Both branches below set an image, so a recycled row never keeps the previous row's icon.
		ImageView imageView = (ImageView) view.findViewById(R.id.buysale_image);

		int textColor = ResourceUtils.getColor(owner.getContext(), R.color.new_while);

		// A column 6 value containing 买 gets the buy icon and red text, and every other value,
		// including an empty one, gets the sell icon and blue text; column 6 must not be null.
		if (data[position][6].contains("买")) {
			Drawable drawable = owner.getResources().getDrawable(R.drawable.weituo_withdrawals_buy_icon);
			imageView.setImageDrawable(drawable);
			textColor = ResourceUtils.getColor(owner.getContext(), R.color.new_red);
		} else {
			Drawable drawable = owner.getResources().getDrawable(R.drawable.weituo_withdrawals_sale_icon);
			imageView.setImageDrawable(drawable);
			textColor = ResourceUtils.getColor(owner.getContext(), R.color.new_blue);
		}

		setCell((TextView) view.findViewById(R.id.result0), data[position][0], textColor);
		setCell((TextView) view.findViewById(R.id.result1), data[position][1], textColor);
		setCell((TextView) view.findViewById(R.id.result2), data[position][2], textColor);
		setCell((TextView) view.findViewById(R.id.result3), data[position][3], textColor);
		setCell((TextView) view.findViewById(R.id.result4), data[position][4], textColor);
		setCell((TextView) view.findViewById(R.id.result5), data[position][5], textColor);
		setCell((TextView) view.findViewById(R.id.result6), data[position][6], textColor);
		setCell((TextView) view.findViewById(R.id.result7), data[position][7], textColor);

		return view;
	}
}

/*
 * ListView adapter for pre-published new stocks on NewStockPrePublic. getView inflates or recycles
 * a row and keeps its four TextViews in a PrePublicViewHolder stored as the row's tag. bindView
 * fills those views from the row map at that position.
 */
package com.evtanix.optimize;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtanix.android.component.zheshang.NewStockPrePublic;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.util.List;
import java.util.Map;

public class PrePublicAdapter extends BaseAdapter {
	/**
	 * Rows are keyed STOCKNAME, SGCODE, SGDATE and FXJG. The list is held by reference from
	 * setData and is null until setData is called, which makes getCount 0.
	 */
	private List<Map<String, String>> data;
	PrePublicViewHolder holder;
	final NewStockPrePublic page;

	public PrePublicAdapter(NewStockPrePublic p) {
		this.page = p;
	}

	public void bindView(int position, PrePublicViewHolder holder) {
		holder.name.setText(data.get(position).get("STOCKNAME"));
		holder.code.setText(data.get(position).get("SGCODE"));
		holder.date.setText(data.get(position).get("SGDATE"));
		holder.price.setText(data.get(position).get("FXJG"));
	}

	public void setData(List<Map<String, String>> list) {
		data = list;
	}

	public int getCount() {
		return data != null?data.size():0;
	}

	public Object getItem(int position) {
		return data != null?data.get(position):null;
	}

	public long getItemId(int position) {
		return data != null?position:null;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null) {
			// Inflated with a null parent, so the layout attributes on the row layout's root view
			// are not applied.
			convertView = LayoutInflater.from(page.getContext()).inflate(R.layout.newstock_pre_public_item,  null);
			holder = new PrePublicViewHolder(page);
			holder.name = (TextView) convertView.findViewById(R.id.newstock_name);
			holder.code = (TextView) convertView.findViewById(R.id.newstock_code);
			holder.date = (TextView) convertView.findViewById(R.id.newstock_date);
			holder.price = (TextView) convertView.findViewById(R.id.newstock_price);
			// The tag lets a recycled row skip the four findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (PrePublicViewHolder) convertView.getTag();
		}
		bindView(position, holder);
		return convertView;
	}
}

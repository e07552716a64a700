/*
 * Adapts an array of QueryItem to a list. The row count is the array length, each item id is its
 * position, and each row shows only the item's title in a layout inflated with the page's context.
 */
package com.evtanix.optimize;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtanix.plat.android.ZheshangSecurity.R;

/** A menu page's list (Hong Kong connect queries, funds): one row per QueryItem, showing its title. */
public class QueryAdapter extends BaseAdapter {

	final View page;

	/**
	 * Starts empty so that getCount works before setItems. Passing null to setItems would make
	 * getCount throw.
	 */
	private QueryItem[] items = new QueryItem[0];

	public QueryAdapter(View page) {
		this.page = page;
	}

	/**
	 * Keeps the caller's array itself and redraws the list right away.
	 */
	public void setItems(QueryItem[] items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is, and only its title text is replaced.
		View view = convertView != null ? convertView
				: LayoutInflater.from(page.getContext()).inflate(R.layout.view_kfsjj_firstpage_list_item, parent, false);
		((TextView) view.findViewById(R.id.kfsjj_menu_name)).setText(items[position].title);
		return view;
	}
}

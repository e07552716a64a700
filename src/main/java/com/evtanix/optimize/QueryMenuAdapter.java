/*
 * Adapter for the query page menu, holding a list of QueryMenuItem entries in which type 0 is a
 * section title and any other type is a selectable row. setMenuItems replaces the whole list and
 * refreshes. getView inflates a new title or row layout on every call. isEnabled turns off clicks
 * on title rows.
 */
package com.evtanix.optimize;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.component.zheshang.WeituoQueryForZheshang;
import com.evtanix.plat.android.ZheshangSecurity.R;

import java.util.ArrayList;

public class QueryMenuAdapter extends BaseAdapter {

	private ArrayList<QueryMenuItem> entries = new ArrayList<QueryMenuItem>();
	final WeituoQueryForZheshang page;

	private QueryMenuAdapter(WeituoQueryForZheshang p) {
		page = p;
	}

	public QueryMenuAdapter(WeituoQueryForZheshang p, QueryMenuMarker marker) {
		this(p);
	}

	/**
	 * A null array leaves the current list untouched; otherwise the elements are copied into a new
	 * list before notifyDataSetChanged.
	 */
	public void setMenuItems(QueryMenuItem[] items) {
		if (items != null) {
			ArrayList<QueryMenuItem> list = new ArrayList<QueryMenuItem>();
			for (int i = 0; i < items.length; i++) {
				list.add(items[i]);
			}
			entries = list;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return entries.size();
	}

	@Override
	public Object getItem(int position) {
		return entries.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		QueryMenuItem item = entries.get(position);
		LinearLayout view = null;
		// convertView is ignored, so a new layout is inflated on every call, whether for a title
		// or a row.
		if (item.type == 0) {
			view = (LinearLayout) LayoutInflater.from(page.getContext()).inflate(R.layout.view_teji_title_label, null);
			TextView tv_title_label = (TextView) view.findViewById(R.id.teji_title_label);
			tv_title_label.setText(item.title);
			// Only title views get their position as a string tag, e.g. "3".
			view.setTag(position + "");
		} else {
			view = (LinearLayout) LayoutInflater.from(page.getContext()).inflate(R.layout.view_kfsjj_firstpage_list_item, null);
			TextView tv_label_menu_name = (TextView) view.findViewById(R.id.kfsjj_menu_name);

			tv_label_menu_name.setText(item.title);

		}
		return view;
	}

	@Override
	public boolean isEnabled(int position) {
		// Title rows report themselves as disabled, so the list does not treat them as clickable.
		if (entries.get(position).type == 0) {
			return false;
		}
		return true;
	}
}

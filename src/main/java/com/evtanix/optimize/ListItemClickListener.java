/*
 * Click listener that remembers one item position and forwards clicks to the list view's item
 * listener with that position.
 */
package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.component.fenshitab.view.HXCustomListView;

/**
 * 列表项点击的转发
 */
public class ListItemClickListener implements View.OnClickListener {

	final HXCustomListView listView;
	final int position;
	
	public ListItemClickListener(HXCustomListView listView, int position) {
		this.listView = listView;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// Clicks are dropped when no item listener is set.
		if(listView.getOnItemClickListener() != null) {
			listView.getOnItemClickListener().onItemClick(v, position);
		}
	}
}

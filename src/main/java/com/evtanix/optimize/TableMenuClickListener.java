/*
 * Menu item click handler that forwards every item to the table's handleMenuItem and always
 * reports the click as consumed.
 */
package com.evtanix.optimize;

import android.view.MenuItem;

import com.evtanix.android.view.SimpleTable;

public class TableMenuClickListener implements MenuItem.OnMenuItemClickListener {
	final SimpleTable table;

	public TableMenuClickListener(SimpleTable table) {
		this.table = table;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		table.handleMenuItem(item);
		return true;
	}

}

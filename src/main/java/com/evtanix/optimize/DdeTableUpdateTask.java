package com.evtanix.optimize;

import com.evtanix.android.component.GGDdeTable;

/**
 * Shows a received DDE window on the table's thread (a removed table has no adapter and shows nothing).
 */
public class DdeTableUpdateTask implements Runnable {

	final GGDdeTable table;
	final DdeTableModel model;

	public DdeTableUpdateTask(GGDdeTable table, DdeTableModel model) {
		this.table = table;
		this.model = model;
	}

	@Override
	public void run() {
		if (table.adapter != null) {
			table.adapter.setModel(model);
		}
	}
}

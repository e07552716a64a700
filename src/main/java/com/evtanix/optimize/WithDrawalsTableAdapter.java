package com.evtanix.optimize;

import com.evtanix.android.component.jjphywWithDrawals;

/**
 * List model for the withdrawals table; paging starts at index 0.
 */
public class WithDrawalsTableAdapter extends ListModelBase {
	final jjphywWithDrawals withDrawals;

	public WithDrawalsTableAdapter(jjphywWithDrawals withDrawals) {
		super(withDrawals);
		this.withDrawals = withDrawals;
		this.startIndex = 0;
		// Column ids and names are read once, when the adapter is built.
		this.columnIds = jjphywWithDrawals.getColumnIds(withDrawals);
		this.columnNames = jjphywWithDrawals.getColumnNames(withDrawals);
	}
}

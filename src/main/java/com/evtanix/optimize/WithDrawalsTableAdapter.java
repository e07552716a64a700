/*
 * List model for the withdrawal table. It starts at index 0 and reads its column ids and column
 * names from the LOFWithDrawals screen once, at construction.
 */
package com.evtanix.optimize;

import com.evtanix.android.weituo.component.lof.LOFWithDrawals;

public class WithDrawalsTableAdapter extends ListModelBase {
	final LOFWithDrawals withDrawals;

	public WithDrawalsTableAdapter(LOFWithDrawals withDrawals) {
		super(withDrawals);
		this.withDrawals = withDrawals;
		this.startIndex = 0;
		this.columnIds = LOFWithDrawals.getColumnIds(withDrawals);
		this.columnNames = LOFWithDrawals.getColumnNames(withDrawals);
	}
}

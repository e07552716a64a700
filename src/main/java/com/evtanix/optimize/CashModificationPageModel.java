/*
 * List model for the JhlcCashProductModification table that fixes the row count at 5000 and copies
 * column headers and field ids from the owner at construction.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.jhlc.JhlcCashProductModification;

public class CashModificationPageModel extends ListModelBase {
	final JhlcCashProductModification owner;

	public CashModificationPageModel(JhlcCashProductModification owner) {
		super(owner);
		this.owner = owner;
		rowCount = 5000;
		headers = JhlcCashProductModification
				.getTableHeaders(owner);
		ids = JhlcCashProductModification
				.getTableIds(owner);
	}
}

/*
 * List model for the JhlcCashProductRegister table that fixes the row count at 5000 and takes
 * headers and field ids from the owner at construction.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.jhlc.JhlcCashProductRegister;

public class CashRegisterPageModel extends ListModelBase {
	final JhlcCashProductRegister owner;

	public CashRegisterPageModel(JhlcCashProductRegister owner) {
		super(owner);
		this.owner = owner;
		rowCount = 5000;
		headers = JhlcCashProductRegister.getTableHeaders(owner);
		ids = JhlcCashProductRegister.getTableIds(owner);
	}
}

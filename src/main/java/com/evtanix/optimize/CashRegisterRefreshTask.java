/*
 * Runnable that installs a new page model and header values on the JhlcCashProductRegister screen
 * and reattaches the header to the list. It notifies the adapter when one exists, then updates the
 * list and the date display from the owner's query date.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.jhlc.JhlcCashProductRegister;

public class CashRegisterRefreshTask implements Runnable {
	final JhlcCashProductRegister owner;
	final CashRegisterPageModel model;
	final String[] values;

	public CashRegisterRefreshTask(JhlcCashProductRegister owner,
								   CashRegisterPageModel model, String[] values) {
		super();
		this.owner = owner;
		this.model = model;
		this.values = values;
	}

	@Override
	public void run() {
		owner.header.setModel(model);
		owner.header.setValues(
				values, JhlcCashProductRegister.getHeaderIds(owner));
		owner.listview.setListHeader(owner.header);
		// A null adapter only skips this notification; the list and date updates below still run.
		if (owner.simpleListAdapter != null) {
			owner.simpleListAdapter.notifyDataSetChanged();
		}
		// The list is updated from the query date before the date display takes the same value.
		JhlcCashProductRegister.updateList(owner,
				JhlcCashProductRegister.getQueryDate(owner));
		JhlcCashProductRegister.updateDate(owner,
				JhlcCashProductRegister.getQueryDate(owner));
	}
}

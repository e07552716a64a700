/*
 * Runnable that applies a new page model and header values to the JhlcCashProductModification
 * screen. It binds both into the owner's header view and reattaches the header to the list. It
 * then notifies the adapter if there is one, sets the date display to the current date and
 * refreshes the remaining views.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.jhlc.JhlcCashProductModification;

public class CashModificationRefreshTask implements Runnable {
	final JhlcCashProductModification owner;
	final CashModificationPageModel model;
	final String[] values;

	public CashModificationRefreshTask(JhlcCashProductModification owner,
									   CashModificationPageModel model, String[] values) {
		super();
		this.owner = owner;
		this.model = model;
		this.values = values;
	}

	@Override
	public void run() {
		owner.header.setModel(model);
		owner.header.setValues(values,
				JhlcCashProductModification.getHeaderIds(owner));
		owner.listview.setListHeader(owner.header);
		// The adapter may still be null; in that case only the header changes, and the date and
		// view refresh below still run.
		if (owner.simpleListAdapter != null) {
			owner.simpleListAdapter.notifyDataSetChanged();
		}
		JhlcCashProductModification.updateDate(owner,
				JhlcCashProductModification.getCurrentDate(owner));
		JhlcCashProductModification.refreshViews(owner);
	}
}

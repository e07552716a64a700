/*
 * Puts a new row table into the owner's adapter and redraws the list, doing neither when the owner
 * has no adapter yet; as a Runnable it runs on whichever thread the caller posts it to.
 */
package com.evtanix.optimize;

import com.evtanix.android.weituo.component.hkstock.WithDrawalsHKNew;

public class AdapterRefreshRunnable implements Runnable {

	final WithDrawalsHKNew owner;
	final String[][] data;

	public AdapterRefreshRunnable(WithDrawalsHKNew owner, String[][] data) {
		this.owner = owner;
		this.data = data;
	}

	@Override
	public void run() {
		if (WithDrawalsHKNew.getAdapter(owner) != null) {
			WithDrawalsHKNew.getAdapter(owner).setData(data);
			WithDrawalsHKNew.getAdapter(owner).notifyDataSetChanged();
		}
	}
}

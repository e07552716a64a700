package com.evtanix.optimize;

import com.evtanix.android.weituo.component.hkstock.WithDrawalsHKNew;

public class AdapterRefreshRunnable implements Runnable {

	final WithDrawalsHKNew owner;

	public AdapterRefreshRunnable(WithDrawalsHKNew owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// Skips the refresh while the owner has no adapter.
		if (WithDrawalsHKNew.getAdapter(owner) != null) {
			WithDrawalsHKNew.getAdapter(owner).notifyDataSetChanged();
		}
	}
}

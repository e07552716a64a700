/*
 * Redraws the owner's list and, when the result has a non-empty subtitle, shows it in the empty
 * view without its last character, e.g. "No records." becomes "No records". The owner must already
 * have an adapter.
 */
package com.evtanix.optimize;

import com.evtanix.android.weituo.component.hkstock.WithDrawalsHKNew;

public class ResultUpdateRunnable implements Runnable {

	final WithDrawalsHKNew owner;

	final NamedItem result;

	public ResultUpdateRunnable(WithDrawalsHKNew owner, NamedItem result) {
		this.owner = owner;
		this.result = result;
	}

	@Override
	public void run() {
		WithDrawalsHKNew.getAdapter(owner).notifyDataSetChanged();
		if (result.getSubtitle() != null && !"".equals(result.getSubtitle())) {
			WithDrawalsHKNew.getEmptyView(owner).setText(
					result.getSubtitle().substring(0, result.getSubtitle().length() - 1));
		}
	}
}

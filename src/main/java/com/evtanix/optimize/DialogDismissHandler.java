/*
 * Runs after a ShowDialogRunnable5 alert closes by any means, and acts only for action code 3008
 * when the owner has an adapter. With two or more rows it re-queries the list; with one row or
 * none it resets the list.
 */
package com.evtanix.optimize;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.hkstock.WithDrawalsHKNew;

class DialogDismissHandler implements DialogInterface.OnDismissListener {

	final ShowDialogRunnable5 parent;

	DialogDismissHandler(ShowDialogRunnable5 parent) {
		this.parent = parent;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (3008 == parent.actionCode && WithDrawalsHKNew.getAdapter(parent.owner) != null) {
			if (WithDrawalsHKNew.getAdapter(parent.owner).getCount() > 1)
				WithDrawalsHKNew.queryList(parent.owner);
			else {
				WithDrawalsHKNew.resetList(parent.owner);
			}
		}
	}
}

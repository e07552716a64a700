/*
 * Dialog button listener whose click does nothing, so pressing the button just lets the
 * AlertDialog close itself.
 */
package com.evtanix.optimize;

import android.content.DialogInterface;

class NoopClickListener implements DialogInterface.OnClickListener {
	final ShowAlertTask task;

	NoopClickListener(ShowAlertTask task) {
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}

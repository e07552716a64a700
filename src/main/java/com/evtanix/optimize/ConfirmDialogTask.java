/*
 * Shows an OK/Cancel confirmation built from the host's current dialog title and message. Run it
 * on the UI thread, since it builds and shows a dialog. OK sends a message through
 * ConfirmPositiveListener, and Cancel only dismisses.
 */
package com.evtanix.optimize;

import android.app.AlertDialog;

import com.evtanix.android.component.huaxin.WeituoHostHuaxin;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class ConfirmDialogTask implements Runnable {

	final WeituoHostHuaxin host;
	/**
	 * Read by ConfirmPositiveListener when OK is pressed: 3073 selects parameter 2642, and any
	 * other value selects 2668.
	 */
	final int action;

	public ConfirmDialogTask(WeituoHostHuaxin host, int action) {
		this.host = host;
		this.action = action;
	}

	@Override
	public void run() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(host.getContext());
		dialog.setTitle(WeituoHostHuaxin.getDialogTitle(host));
		dialog.setMessage(WeituoHostHuaxin.getDialogMessage(host));
		// Each listener gets this task so it can read action at click time.
		dialog.setPositiveButton(host.getContext().getResources().getString(R.string.button_ok), new ConfirmPositiveListener(this));
		dialog.setNegativeButton(host.getContext().getResources().getString(R.string.button_cancel), new ConfirmNegativeListener(this));
		dialog.create().show();
	}

}

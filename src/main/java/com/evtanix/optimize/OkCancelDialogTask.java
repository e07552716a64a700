/*
 * Shows an OK/Cancel dialog built from the host's current dialog title and message. OK sends a
 * 3008 message through OkCancelPositiveListener, and Cancel only dismisses. Run it on the UI
 * thread, since it builds and shows a dialog.
 */
package com.evtanix.optimize;

import android.app.AlertDialog;

import com.evtanix.android.component.huaxin.WeituoHostHuaxin;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class OkCancelDialogTask implements Runnable {

	final WeituoHostHuaxin host;

	public OkCancelDialogTask(WeituoHostHuaxin host) {
		this.host = host;
	}

	@Override
	public void run() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(host.getContext());
		dialog.setTitle(WeituoHostHuaxin.getDialogTitle(host));
		dialog.setMessage(WeituoHostHuaxin.getDialogMessage(host));
		dialog.setPositiveButton(host.getContext().getResources().getString(R.string.button_ok), new OkCancelPositiveListener(this));
		dialog.setNegativeButton(host.getContext().getResources().getString(R.string.button_cancel), new OkCancelNegativeListener(this));
		dialog.create().show();
	}

}

/*
 * Shows an information dialog with only an OK button, using the host's current dialog title and
 * message. The button just dismisses it through OkDialogListener. Run it on the UI thread.
 */
package com.evtanix.optimize;

import android.app.AlertDialog;

import com.evtanix.android.component.huaxin.WeituoHostHuaxin;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class OkDialogTask implements Runnable {

	final WeituoHostHuaxin host;

	public OkDialogTask(WeituoHostHuaxin host) {
		this.host = host;
	}

	@Override
	public void run() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(host.getContext());
		dialog.setTitle(WeituoHostHuaxin.getDialogTitle(host));
		dialog.setMessage(WeituoHostHuaxin.getDialogMessage(host));
		dialog.setPositiveButton(host.getContext().getResources().getString(R.string.button_ok), new OkDialogListener(this));
		dialog.create().show();
	}

}

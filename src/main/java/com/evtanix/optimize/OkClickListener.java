/*
 * OK-button handler: runs the configured yes-action when dialog data exists, then dismisses the
 * dialog it was built with rather than the manager's current one.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

class OkClickListener implements View.OnClickListener {
	final InteractManager manager;
	final Dialog dialog;
	OkClickListener(InteractManager manager,Dialog dialog){
		this.manager = manager;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		if (manager.dialogInfo != null) {
			manager.handleAction(manager.dialogInfo.actionYes);
		}
		dialog.dismiss();
	}
}

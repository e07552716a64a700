/*
 * Cancel-button handler: runs the dialog's configured no-action when dialog data exists, then
 * dismisses the manager's current dialog.
 */
package com.evtanix.optimize;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
	final InteractManager manager;
	CancelClickListener(InteractManager manager){
		this.manager = manager;
	}
	@Override
	public void onClick(View v) {
		if (manager.dialogInfo != null) {
			manager.handleAction(manager.dialogInfo.actionNo);
		}
		manager.dialog.dismiss();
	}
}

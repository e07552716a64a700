/*
 * After a queued interaction dialog is dismissed, asks the popup manager to show the next queued
 * popup.
 */
package com.evtanix.optimize;

import android.content.DialogInterface;

class DialogDismissListener5 implements DialogInterface.OnDismissListener {
	final InteractManager manager;
	DialogDismissListener5(InteractManager manager){
		this.manager = manager;
	}
	@Override
	public void onDismiss(DialogInterface dialogInterface) {
		PopupManager.getInstance().showNext();
	}
}

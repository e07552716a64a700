/*
 * Dismiss listener that lets the popup queue show its next dialog, so queued interactive dialogs
 * appear one after another.
 */
package com.evtanix.optimize;

import android.content.DialogInterface;

class DialogDismissListener4 implements DialogInterface.OnDismissListener{
	final LoginDialogManager owner;

	DialogDismissListener4(LoginDialogManager owner) {
		super();
		this.owner = owner;
	}
	@Override
	public void onDismiss(DialogInterface dialogInterface) {
		PopupManager.getInstance().showNext();
	}

}

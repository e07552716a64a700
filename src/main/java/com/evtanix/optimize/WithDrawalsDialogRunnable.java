/*
 * Builds and shows the order-cancel confirm dialog when run; each of the three listeners is handed
 * this runnable, whose package-private fields carry the owner and both texts.
 */
package com.evtanix.optimize;

import android.app.Dialog;

import com.evtanix.android.weituo.component.hkstock.WithDrawalsHK;
import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * The cancel page's confirm dialog: OK cancels the selected order, cancel only closes, and every close is recorded.
 */
public class WithDrawalsDialogRunnable implements Runnable {

	final WithDrawalsHK owner;

	final String title;

	final String message;

	public WithDrawalsDialogRunnable(WithDrawalsHK owner, String title, String message) {
		this.owner = owner;
		this.title = title;
		this.message = message;
	}

	@Override
	public void run() {
		// The cancel label is passed before the OK label; the buttons are then found by id in the
		// built dialog, so its layout must contain ok_btn and cancel_btn.
		Dialog dialog = DialogFactory.createConfirmDialog(owner.getContext(), title, message,
				owner.getResources().getString(R.string.dailog_btn_cancel), owner.getResources().getString(R.string.label_ok_key));
		dialog.findViewById(R.id.ok_btn).setOnClickListener(new ConfirmDismissClickListener(this, dialog));
		dialog.findViewById(R.id.cancel_btn).setOnClickListener(new DialogDismissClickListener5(this, dialog));
		// Set on the dialog rather than on a button, so a close by the back key is recorded as
		// well as either button's close.
		dialog.setOnDismissListener(new DismissReportListener(this));
		dialog.show();
	}
}

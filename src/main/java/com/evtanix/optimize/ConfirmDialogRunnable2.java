/*
 * Builds and shows a two-button confirm dialog for the owner from the given title and message,
 * wiring OK to a refresh of the owner and Cancel to a plain dismiss.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.widget.Button;

import com.evtanix.android.weituo.component.hkstock.WithDrawalsHKNew;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class ConfirmDialogRunnable2 implements Runnable {

	final WithDrawalsHKNew owner;

	final String title;

	final String message;

	public ConfirmDialogRunnable2(WithDrawalsHKNew owner, String title, String message) {
		this.owner = owner;
		this.title = title;
		this.message = message;
	}

	@Override
	public void run() {
		// The factory takes the cancel label before the OK label, and the dialog layout must
		// contain ok_btn and cancel_btn because both lookups below are used directly.
		Dialog confirmDialog = DialogFactory.createConfirmDialog(owner.getContext(), title, message, owner.getContext().getResources().getString(R.string.dailog_btn_cancel), owner.getContext().getResources().getString(R.string.label_ok_key));

		Button okButton = (Button) confirmDialog.findViewById(R.id.ok_btn);
		Button cancelButton = (Button) confirmDialog.findViewById(R.id.cancel_btn);
		// Each listener gets the dialog so it can close it; only the OK listener also calls back
		// into the owner through this runnable.
		okButton.setOnClickListener(new ConfirmOkClickListener(this, confirmDialog));
		cancelButton.setOnClickListener(new ConfirmCancelClickListener(this, confirmDialog));

		confirmDialog.show();
	}
}

/*
 * Shows a one-button alert for the owner; OK only dismisses it. The dismiss listener carries
 * actionCode to DialogDismissHandler, which refreshes or resets the list for code 3008. Because
 * that work runs on dismiss, it also happens when the alert is closed without pressing OK.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.widget.Button;

import com.evtanix.android.weituo.component.hkstock.WithDrawalsHKNew;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class ShowDialogRunnable5 implements Runnable {

	final WithDrawalsHKNew owner;

	final String title;

	final String message;

	final int actionCode;

	public ShowDialogRunnable5(WithDrawalsHKNew owner, String title, String message, int actionCode) {
		this.owner = owner;
		this.title = title;
		this.message = message;
		this.actionCode = actionCode;
	}

	@Override
	public void run() {
		Dialog alertDialog = DialogFactory.createAlertDialog(owner.getContext(), title, message, owner.getContext().getResources().getString(R.string.label_ok_key));

		Button okButton = (Button) alertDialog.findViewById(R.id.ok_btn);
		okButton.setOnClickListener(new DialogOkClickListener(this, alertDialog));

		alertDialog.setOnDismissListener(new DialogDismissHandler(this));
		alertDialog.show();
	}
}

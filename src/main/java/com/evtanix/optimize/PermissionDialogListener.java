package com.evtanix.optimize;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.microloan.MicroLoanPermissionOpenC;

/** OK of the permission page's message: closes it and clears the picks. */
public class PermissionDialogListener implements DialogInterface.OnClickListener {

	final MicroLoanPermissionOpenC page;

	public PermissionDialogListener(MicroLoanPermissionOpenC page) {
		this.page = page;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		page.resetList();
	}
}

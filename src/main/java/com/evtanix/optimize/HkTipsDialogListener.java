package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.component.hangqing.HangQingAHTable;

/**
 * The AH table's Hong Kong quote notice: its button closes the dialog (the table already marked the notice seen).
 */
public class HkTipsDialogListener implements View.OnClickListener {

	final HangQingAHTable table;
	final Dialog dialog;

	public HkTipsDialogListener(HangQingAHTable table, Dialog dialog) {
		this.table = table;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}

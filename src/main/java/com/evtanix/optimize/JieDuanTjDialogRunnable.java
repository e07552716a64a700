/*
 * Runnable that builds and shows a confirm dialog from the table's last subtitle and last title,
 * with an OK button labelled 确定. Pressing OK dismisses the dialog, and any dismissal then runs
 * JieDuanTjDismissListener.
 */
package com.evtanix.optimize;

import android.app.Dialog;

import com.evtanix.android.component.hangqing.HangQingJieDuanTJTable;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class JieDuanTjDialogRunnable implements Runnable {

	final HangQingJieDuanTJTable table;
	public JieDuanTjDialogRunnable(HangQingJieDuanTJTable table) {
		this.table = table;
	}

	@Override
	public void run() {
		final Dialog dlg = DialogFactory.createConfirmDialog(table.getContext(), HangQingJieDuanTJTable.getLastSubTitle(table), HangQingJieDuanTJTable.getLastTitle(table), "确定");
		// Both listeners are attached before show(), so they are in place from the moment the
		// dialog appears.
		dlg.findViewById(R.id.ok_btn).setOnClickListener(
				new DialogDismissClickListener(this, dlg));
		dlg.setOnDismissListener(new JieDuanTjDismissListener(this));
		dlg.show();
	}
}

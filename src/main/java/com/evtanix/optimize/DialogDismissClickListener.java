/*
 * Click handler that dismisses the dialog it was given, which in turn fires any dismiss listener
 * set on that dialog.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {

	final JieDuanTjDialogRunnable runnable;
	final Dialog dialog;
	DialogDismissClickListener(JieDuanTjDialogRunnable r, Dialog dlg) {
		runnable = r;
		dialog = dlg;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}

/*
 * Click listener that dismisses its dialog without the cancel path that cancel() takes; a null
 * dialog makes the click do nothing.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.component.zheshang.WeituoFirstPageForZs;

public class DialogDismissListener3 implements View.OnClickListener {

	final WeituoFirstPageForZs page;

	final Dialog dialog;

	public DialogDismissListener3(WeituoFirstPageForZs page, Dialog dialog) {
		this.page = page;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

}

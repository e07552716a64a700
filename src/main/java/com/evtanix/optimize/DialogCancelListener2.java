/*
 * Click listener that cancels its dialog, which also runs any cancel listener the dialog has; a
 * null dialog makes the click do nothing.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.component.zheshang.WeituoFirstPageForZs;

public class DialogCancelListener2 implements View.OnClickListener {

	final WeituoFirstPageForZs page;

	final Dialog dialog;
	
	public DialogCancelListener2(WeituoFirstPageForZs page, Dialog dialog) {
		this.page = page;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (dialog != null) {
			dialog.cancel();
		}
	}

}

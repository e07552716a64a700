/*
 * Click listener that dismisses the dialog supplied at construction, whichever view was clicked.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.component.zheshang.NewStockFirstPage;

public class DismissDialogClickListener2 implements View.OnClickListener {
	final NewStockFirstPage page;
	final Dialog dialog;

	public DismissDialogClickListener2(NewStockFirstPage p, Dialog dialog) {
		this.page = p;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		// With a null dialog the click does nothing.
		if(dialog != null) {
			dialog.dismiss();
		}
	}
}

/*
 * Click listener that dismisses the dialog it was built with; it keeps the page beside the dialog.
 */
package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.weituo.component.ykfx.YKLoadDataPage;

public class DismissClickListener4 implements View.OnClickListener {
	final AlertDialogView dialog;
	final YKLoadDataPage page;
	
	public DismissClickListener4(YKLoadDataPage loadDataPage, AlertDialogView view1) {
		this.page = loadDataPage;
		this.dialog = view1;
	}

	@Override
	public void onClick(View view) {
		// Closes the dialog whatever view was clicked.
		dialog.dismiss();
	}
}

/*
 * Click listener that dismisses the dialog given at construction, whichever view was clicked.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.component.zheshang.NewStockPurchase;

public class PurchaseDismissClickListener implements View.OnClickListener {
	final NewStockPurchase page;
	final Dialog dialog;

	public PurchaseDismissClickListener(NewStockPurchase p, Dialog dialog) {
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

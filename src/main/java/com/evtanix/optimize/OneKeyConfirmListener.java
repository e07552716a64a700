/*
 * Confirm-button listener: dismisses the dialog when one is present, then calls the owner's
 * submitRequest, so submission happens even without a dialog.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.xgsgnew.StockApplyOneKeyPurchase;

/**
 *   确认
 */
public class OneKeyConfirmListener implements android.view.View.OnClickListener {
	
	final StockApplyOneKeyPurchase owner;
	final Dialog dialog;
	
	public OneKeyConfirmListener(StockApplyOneKeyPurchase owner, Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (dialog != null){
			dialog.dismiss();
		}
		owner.submitRequest();
	}

}

/*
 * Hide-button listener for a StockApplyOneKeyPurchase dialog: a click dismisses the given dialog
 * when it is non-null, with no further effect.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.xgsgnew.StockApplyOneKeyPurchase;

public class OneKeyHideListener implements android.view.View.OnClickListener {
	
	final StockApplyOneKeyPurchase owner;
	final Dialog dialog;
	
	public OneKeyHideListener(StockApplyOneKeyPurchase owner, Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (dialog != null){
			dialog.dismiss();
		}
	}

}

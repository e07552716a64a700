/*
 * Back-button listener for a StockApplyOneKeyPurchase dialog: a click dismisses the dialog if one
 * was given, and nothing else happens.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.xgsgnew.StockApplyOneKeyPurchase;

/**
 *   返回
 */
public class OneKeyBackListener implements android.view.View.OnClickListener {
	
	final StockApplyOneKeyPurchase owner;
	final Dialog dialog;
	
	public OneKeyBackListener(StockApplyOneKeyPurchase owner, Dialog dialog) {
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

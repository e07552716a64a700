/*
 * Close-button listener for a StockApplyOneKeyPurchase dialog: a click only dismisses the non-null
 * dialog, just as the back and hide listeners do.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.xgsgnew.StockApplyOneKeyPurchase;

/**
 *   关闭
 */
public class OneKeyCloseListener implements android.view.View.OnClickListener {
	
	final StockApplyOneKeyPurchase owner;
	final Dialog dialog;
	
	public OneKeyCloseListener(StockApplyOneKeyPurchase owner, Dialog dialog) {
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

/*
 * Tip-dialog button listener: dismisses the dialog and, when refresh was true at construction,
 * reloads the owner's data with refreshDataFor.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.xgsgnew.StockApplyJksx;

/**
 *  提示dialog点击listener
 **/
public class JksxDialogClickListener implements android.view.View.OnClickListener {
	
	final StockApplyJksx owner; 
	final Dialog dialog;
	final boolean refresh;

	public JksxDialogClickListener(StockApplyJksx owner, Dialog dialog, boolean refresh) {
		this.owner = owner;
		this.dialog = dialog;
		this.refresh = refresh;
	}

	@Override
	public void onClick(View v) {
		// The dialog must not be null, because it is dismissed without a check.
		dialog.dismiss();
		if (refresh) {
			StockApplyJksx.refreshDataFor(owner, true);
		}
	}

}

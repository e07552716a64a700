/*
 * Confirm-button listener: sends request 20439 with the string the owner builds from its current
 * items. It dismisses the dialog afterwards, and the request goes out even when no dialog was
 * given.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.xgsgnew.StockApplyJksx;

//确定按钮点击listener
public class JksxConfirmListener implements View.OnClickListener {
	
	final StockApplyJksx owner;
	final Dialog dialog;
	
	public JksxConfirmListener(StockApplyJksx owner, Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		owner.sendRequest(20439, StockApplyJksx.getRequestStrFor(owner));
		if (null != dialog) {
			dialog.dismiss();
		}
	}

}

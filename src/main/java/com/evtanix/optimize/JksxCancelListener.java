/*
 * Cancel-button listener: a click dismisses the dialog it was built with when that dialog is
 * non-null, and otherwise does nothing; no request is sent.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.xgsgnew.StockApplyJksx;

//取消按钮点击listener
public class JksxCancelListener implements android.view.View.OnClickListener {
	
	final StockApplyJksx owner;
	final Dialog dialog;
	
	public JksxCancelListener(StockApplyJksx owner, Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

}

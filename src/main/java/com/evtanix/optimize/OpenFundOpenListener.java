/*
 * Confirm-button listener of the open-fund dialog. It sends the OPENFUND product link through a
 * fresh channel manager, clears that manager, then closes the dialog.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

class OpenFundOpenListener implements View.OnClickListener{
	final LoginDialogManager owner;
	final Dialog dialog;

	OpenFundOpenListener(LoginDialogManager owner, Dialog dialog) {
		super();
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		ProductChannelManager channelManager=new ProductChannelManager();							
		channelManager.sendProductUrl(ProductType.OPENFUND);
		channelManager.clear();
		if (dialog != null) {
			dialog.dismiss();
		}
	}

}

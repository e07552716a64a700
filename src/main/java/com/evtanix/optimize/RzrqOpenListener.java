/*
 * Listener for the permission dialog's ok button. It sends the RZRQ product link through a new
 * channel manager, clears that manager, then closes the dialog.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

class RzrqOpenListener implements View.OnClickListener{
	final LoginDialogManager owner;
	final Dialog dialog;
	
	RzrqOpenListener(LoginDialogManager owner, Dialog dialog) {
		super();
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		ProductChannelManager channelManager=new ProductChannelManager();							
		channelManager.sendProductUrl(ProductType.RZRQ);
		channelManager.clear();
		if (dialog != null) {
			dialog.dismiss();
		}
	}

}

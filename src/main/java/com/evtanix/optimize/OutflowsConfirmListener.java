/*
 * On click, when a dialog was given, sends a fixed middleware request tagged with the outflows
 * component's instance id and dismisses the dialog; a null dialog makes the click do nothing.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.CapitalOutflows;

public class OutflowsConfirmListener implements View.OnClickListener {
	final CapitalOutflows outflows;
	final Dialog dialog;
	public OutflowsConfirmListener(CapitalOutflows outflows,Dialog dialog){
		this.outflows = outflows;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		if(dialog != null){
			MiddlewareProxy.request(0x0A76,20284,CapitalOutflows.getInstanceId(outflows),null);
			dialog.dismiss();
		}
	}
}

/*
 * Sends the same fixed middleware request as the confirm listener, tagged with the outflows
 * component's instance id, every time its dialog is dismissed for any reason.
 */
package com.evtanix.optimize;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.CapitalOutflows;

public class OutflowsDismissListener implements DialogInterface.OnDismissListener{
	final CapitalOutflows outflows;
	public OutflowsDismissListener(CapitalOutflows outflows){
		this.outflows = outflows;
	}
	@Override
	public void onDismiss(DialogInterface dialog) {
		MiddlewareProxy.request(0x0A76,20284,CapitalOutflows.getInstanceId(outflows),null);
	}
}

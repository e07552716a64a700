/*
 * Each time its dialog is dismissed, sends a fixed middleware request tagged with the user-info
 * component's instance id; only the second number differs from the outflows version.
 */
package com.evtanix.optimize;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.ChangeUserinfo;

public class UserinfoDismissListener implements DialogInterface.OnDismissListener{
	final ChangeUserinfo userinfo;
	public UserinfoDismissListener(ChangeUserinfo userinfo){
		this.userinfo = userinfo;
	}
	@Override
	public void onDismiss(DialogInterface dialog) {
		MiddlewareProxy.request(0x0A76,20281,ChangeUserinfo.getInstanceId(userinfo),null);
	}
}

/*
 * Dismisses its dialog on click, doing nothing when the dialog is null; any work tied to closing
 * belongs to that dialog's dismiss listener.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.ChangeUserinfo;

public class UserinfoCloseListener implements View.OnClickListener {
	final ChangeUserinfo userinfo;
	final Dialog dialog;
	public UserinfoCloseListener(ChangeUserinfo userinfo,Dialog dialog){
		this.userinfo = userinfo;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		if(dialog != null){
			dialog.dismiss();
		}
	}
}

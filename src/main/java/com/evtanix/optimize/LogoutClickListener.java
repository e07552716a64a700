/*
 * On click, clears the stored login info and the session through LoginManager, has the page run
 * its logout, then cancels the dialog if there is one.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.component.zheshang.WeituoFirstPageForZs;

public class LogoutClickListener implements View.OnClickListener {

	final WeituoFirstPageForZs page;

	final Dialog dialog;

	public LogoutClickListener(WeituoFirstPageForZs page, Dialog dialog) {
		this.page = page;
		this.dialog = dialog;
	}
	

	@Override
	public void onClick(View v) {
		LoginManager loginManager = LoginManager.getInstance(page.getContext());
		loginManager.clearLoginInfo();
		loginManager.clearSession();
		page.doWeituoLogout();
		if (dialog != null)
			dialog.cancel();
	}

}

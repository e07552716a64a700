/*
 * Runnable that builds a one-button dialog showing the message and shows it. The ok_btn lookup
 * expects the factory's layout to contain that id, and that button's listener dismisses the
 * dialog.
 */
package com.evtanix.optimize;

import android.app.Dialog;

import com.evtanix.android.component.zheshang.WeituoFirstPageForZs;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class ShowTipDialogTask implements Runnable {

	final WeituoFirstPageForZs page;

	final String message;

	public ShowTipDialogTask(WeituoFirstPageForZs page, String message) {
		this.page = page;
		this.message = message;
	}
	
	@Override
	public void run() {
		Dialog dialog = DialogFactory.createOneButtonDialog(page.getContext(), "提示", message, "确定");
		dialog.findViewById(R.id.ok_btn).setOnClickListener(new TipDialogClickListener(this, dialog));
		dialog.show();
	}
}

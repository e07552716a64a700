package com.evtanix.optimize;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtanix.android.weituo.component.microloan.MicroLoanPermissionOpenC;

/** The permission page's handler: 1 shows the list (apply waits for a pick), 2 the server's message. */
public class PermissionResponseHandler extends Handler {

	final MicroLoanPermissionOpenC page;

	/** A null looper means the main looper. */
	public PermissionResponseHandler(MicroLoanPermissionOpenC page, Looper looper) {
		super(looper != null ? looper : Looper.getMainLooper());
		this.page = page;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			MicroLoanPermissionOpenC.setItems(page, (java.util.List<PermissionItem>) msg.obj);
			MicroLoanPermissionOpenC.setListLoaded(page, true);
			MicroLoanPermissionOpenC.setApplyEnabledOf(page, false);
			MicroLoanPermissionOpenC.getAdapter(page).notifyDataSetChanged();
		} else if (msg.what == 2) {
			page.showRetMsgDialog((String) msg.obj);
		}
	}
}

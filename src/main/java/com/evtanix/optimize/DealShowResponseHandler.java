package com.evtanix.optimize;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtanix.android.weituo.component.microloan.MicroLoanDealShow;

/**
 * The micro-loan agreement's handler: 1 shows a page's text, 2 the server's answer to the signing (text 3055), 3 its
 * message (text 3056).
 */
public class DealShowResponseHandler extends Handler {

	final MicroLoanDealShow page;

	/** A null looper means the main looper. */
	public DealShowResponseHandler(MicroLoanDealShow page, Looper looper) {
		super(looper != null ? looper : Looper.getMainLooper());
		this.page = page;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			MicroLoanDealShow.getRiskAndSignText(page).setText((String) msg.obj);
		} else if (msg.what == 2) {
			page.showRetMsgDialog((String) msg.obj);
		} else if (msg.what == 3) {
			page.showMsgDialog((String) msg.obj);
		}
	}
}

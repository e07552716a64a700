package com.evtanix.optimize;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtanix.android.weituo.component.microloan.MicroLoanDealShowAlone;

/** The single agreement page's handler: 1 shows the agreement text, 2 the server's message (text 3056). */
public class AloneResponseHandler extends Handler {

	final MicroLoanDealShowAlone page;

	/** A null looper means the main looper. */
	public AloneResponseHandler(MicroLoanDealShowAlone page, Looper looper) {
		super(looper != null ? looper : Looper.getMainLooper());
		this.page = page;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			MicroLoanDealShowAlone.getRiskAndSignText(page).setText((String) msg.obj);
		} else if (msg.what == 2) {
			page.showMsgDialog((String) msg.obj);
		}
	}
}

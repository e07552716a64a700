/*
 * Runnable that sends message 1 to the page's handler, so the page refresh runs on that handler's
 * thread whenever run is called.
 */
package com.evtanix.optimize;

import android.os.Message;

import com.evtanix.android.component.hangqing.HushenPage;

public class HushenPageRefreshRunnable implements Runnable {

	final HushenPage page;
	public HushenPageRefreshRunnable(HushenPage page) {
		this.page = page;
	}

	@Override
	public void run() {
		Message msg = new Message();
		msg.what = 1;
		HushenPage.getHandler(page).sendMessage(msg);
	}

}

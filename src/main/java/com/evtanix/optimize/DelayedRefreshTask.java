/*
 * Runnable that, each time it runs, sends a 2647 message carrying the integer 2000 as a type-0
 * parameter.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.huaxin.WeituoHostHuaxin;

public class DelayedRefreshTask implements Runnable {

	final WeituoHostHuaxin host;

	public DelayedRefreshTask(WeituoHostHuaxin host) {
		this.host = host;
	}

	@Override
	public void run() {
		RequestMessage refreshMsg = new RequestMessage(0, 2647);
		refreshMsg.setParam(new RequestParam2(0, Integer.valueOf(2000)));
		MiddlewareProxy.send(refreshMsg);
	}

}

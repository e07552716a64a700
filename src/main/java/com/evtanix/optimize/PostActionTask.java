/*
 * Runnable that sends a 3010 message with no parameter through MiddlewareProxy each time it runs.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.huaxin.WeituoHostHuaxin;

public class PostActionTask implements Runnable {

	final WeituoHostHuaxin host;

	public PostActionTask(WeituoHostHuaxin host) {
		this.host = host;
	}

	@Override
	public void run() {
		RequestMessage msg = new RequestMessage(0, 3010);
		MiddlewareProxy.send(msg);
	}

}

/*
 * Runnable that hides the host's menu and then expands the host's group at index 2.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.huaxin.WeituoHostHuaxin;

public class ExpandGroupTask implements Runnable {

	final WeituoHostHuaxin host;

	public ExpandGroupTask(WeituoHostHuaxin host) {
		this.host = host;
	}

	@Override
	public void run() {
		WeituoHostHuaxin.setMenuVisible(host, false);
		host.expandGroup(2);
	}

}

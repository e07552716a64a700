/*
 * Runnable that holds a node and a data object and passes the data to node.handleData when run.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.firstpage.AbsFirstpageNode;

public class FirstpageNodeUpdater implements Runnable {

	final AbsFirstpageNode node;
	final Object data;
	
	public FirstpageNodeUpdater(AbsFirstpageNode node, Object data) {
		this.node = node;
		this.data = data;
	}
	
	@Override
	public void run() {
		node.handleData(data);
	}
}

/*
 * Runnable whose only action is calling onDataChanged on the page given to its constructor.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.hangqing.ExpandablePage;

public class ExpandableRefreshTask implements Runnable {
	final ExpandablePage page;
	public ExpandableRefreshTask(ExpandablePage p){
		page = p;
	}
	@Override
	public void run() {
		page.onDataChanged();
	}
}

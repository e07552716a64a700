package com.evtanix.optimize;

import com.evtanix.android.lgt.FenshiListBaseContent;

/**
 * Calls refresh() on the content on whichever thread runs this task.
 */
public class ContentRefreshTask implements Runnable {

	final FenshiListBaseContent content ;
	
	public ContentRefreshTask(FenshiListBaseContent content2 ) {
		super();
		this.content = content2;
	}

	@Override
	public void run() {
		content.refresh();
	}

}

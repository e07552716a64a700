/*
 * Wraps a FenshiListBaseContent so that its refresh() runs wherever this Runnable is posted.
 */
package com.evtanix.optimize;

import com.evtanix.android.lgt.FenshiListBaseContent;

public class ContentRefreshTask implements Runnable {

	final FenshiListBaseContent content ;
	
	public ContentRefreshTask(FenshiListBaseContent content ) {
		super();
		this.content = content;
	}

	@Override
	public void run() {
		content.refresh();
	}

}

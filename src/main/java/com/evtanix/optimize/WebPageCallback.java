/*
 * Lets a page's owner supply extend data and learn when a JavaScript operation finishes.
 */
package com.evtanix.optimize;

public interface WebPageCallback {
	void onOperationDone();
	String getExtendData();
}

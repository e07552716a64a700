package com.evtanix.optimize;

/**
 * What the service and pages ask of the running app: the id of the page on show.
 */
public interface AppCallback {
	int getCurrentPageId();
}

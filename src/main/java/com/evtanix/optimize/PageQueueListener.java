package com.evtanix.optimize;

/**
 * Told when the focus page of a queue of pages (the pages a title bar switches through) changes.
 */
public interface PageQueueListener {

	void pageQueueFocusPageChange(int queueId, int oldIndex, int newIndex);
}

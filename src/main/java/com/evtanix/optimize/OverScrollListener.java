/*
 * Two callbacks: info-table top-view mode and parent overscroll state.
 */
package com.evtanix.optimize;

/**
 * overscroll 状态的通知
 */
public interface OverScrollListener {
	void notifyTopViewMode(boolean infoTableOverScrolled);

	void notifyParentOverScroll(boolean overScroll);

}

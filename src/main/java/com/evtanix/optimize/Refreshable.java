package com.evtanix.optimize;

public interface Refreshable {
	/**
	 * 手动刷新
	 */
	void refresh();
}

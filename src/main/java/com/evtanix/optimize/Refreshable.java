package com.evtanix.optimize;

/**
 * 可刷新的界面接口
 */
public interface Refreshable {
	/**
	 * 手动刷新
	 */
	void refresh();
}

/*
 * Callback interface whose onRefresh receives an integer refresh type.
 */
package com.evtanix.optimize;

/**
 * 列表刷新监听
 */
public interface OnRefreshListener {
	public void onRefresh(int type);
}

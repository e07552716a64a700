/*
 * Exposes one boolean check for whether more data exists.
 */
package com.evtanix.optimize;

/**
 * 用于显示是否有更多数据
 */
public interface MoreDataProvider {

	public boolean isHasMoreData();
}

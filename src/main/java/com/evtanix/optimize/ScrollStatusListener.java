/*
 * Single callback passing whether scrolling is now in progress.
 */
package com.evtanix.optimize;

/**
 * 滚动状态变化的通知
 */
public interface ScrollStatusListener {
	void notifyScrollStatusChanged(boolean scrolling);

}

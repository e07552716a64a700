/*
 * Adds a single removal request callback to DataReceiver.
 */
package com.evtanix.optimize;

/**
 * 可被移除的视图
 */
public interface RemovableView extends DataReceiver {
	void onRequestRemove();
}

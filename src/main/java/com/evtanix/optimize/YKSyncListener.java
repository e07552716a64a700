/*
 * Callback that YKManager.notifyListeners invokes on each registered listener.
 */
package com.evtanix.optimize;

// 同步状态监听器
public interface YKSyncListener {
	
    void onSyncChanged();
}

package com.evtanix.optimize;

/**
 * 可刷新的界面接口
 */
public interface Refreshable2 {
    void refresh();
}

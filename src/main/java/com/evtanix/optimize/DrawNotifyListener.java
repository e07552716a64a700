/*
 * Callback contract used to ask an outside listener to redraw.
 */
package com.evtanix.optimize;

public interface DrawNotifyListener {
    /**
     * 当实感需要刷新的时候回调此接口。
     */
    void onNotifyDraw();
}

/*
 * Called by SelfStockManager on each add or remove and each reload.
 */
package com.evtanix.optimize;

/**
 * 自选股的监听器
 *
 */
public interface SelfStockListener {
    public void selfStockChange(boolean isAdd,String stockcode);
    public void syncSelfStockSuccess();
}

/*
 * Single-method callback that receives a StockInfo.
 */
package com.evtanix.optimize;

public interface StockChangeListener {

    void onStockChanged(StockInfo info);

}

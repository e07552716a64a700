package com.evtanix.optimize;

/** Told when the user picks another stock in a component (the index bar of the sector/index overlay). */
public interface ComponentCallback {
    void onStockChange(StockInfo info);
}

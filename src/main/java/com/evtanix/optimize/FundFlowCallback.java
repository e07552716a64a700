package com.evtanix.optimize;

/**
 * Receives a selected position together with the StockInfo chosen for it.
 */
public interface FundFlowCallback {
    void onDataReceived( int selectedIndex, StockInfo stockInfo);
}

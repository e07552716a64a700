package com.evtanix.optimize;

/**
 * Told by SwitchStock when the user steps to the previous or next stock of the list the page came from; returns true
 * when the page took the stock, so SwitchStock moves its position.
 */
public interface OnStockChangeListener {
    boolean onStockChange(String stockName, String stockCode);
}

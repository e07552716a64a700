package com.evtanix.optimize;

/** Hears that a chart switched to another stock. */
public interface StockInfoChangeListener {
    void stockInfoChanged(String stockCode);
}

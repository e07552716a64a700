package com.evtanix.optimize;

/** Told which stock was picked in a holdings list. StockSelectionListener is the same listener with the row index too. */
public interface StockSelectListener {
    void notifySelectStock(StockInfo stock);
}

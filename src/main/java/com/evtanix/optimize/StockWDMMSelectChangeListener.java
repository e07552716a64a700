package com.evtanix.optimize;

/** Told the price of the quote book level the user picked. */
public interface StockWDMMSelectChangeListener {
    void notifySelectPrice(String price);
}

package com.evtanix.optimize;

/** A list page that can be locked while a request runs and is told which row was tapped (StockOptionCheDanList). */
public interface Lockable extends ItemClickCallback {
    void lock();

    void unlock();
}

package com.evtanix.optimize;

/** A trade step that the bottom bar runs instead of its own 2607 request. */
public interface TradeTask {
    void execute();
}

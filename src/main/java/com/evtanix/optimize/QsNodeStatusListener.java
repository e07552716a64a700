package com.evtanix.optimize;

/**
 * Told when a first-page node's data (from its cache or its URL) has arrived.
 */
public interface QsNodeStatusListener {

    void notifyNodeDataArrive(Object data);
}

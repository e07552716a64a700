package com.evtanix.optimize;

/**
 * Told when the first page's node configuration has arrived, so the nodes can be rebuilt.
 */
public interface PopGuideListener2 {

    void notifyNodeConfigDataArrive(boolean keepOriginalData);
}

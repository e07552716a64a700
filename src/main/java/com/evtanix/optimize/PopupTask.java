/*
 * A popup PopupManager can queue; higher getPriority values are shown first.
 */
package com.evtanix.optimize;

public interface PopupTask {
    int getPriority();

    void show();
}

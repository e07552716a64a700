/*
 * Callback with a single action that takes no arguments and returns nothing.
 */
package com.evtanix.optimize;

public interface ActionCallback {

    void perform();
}

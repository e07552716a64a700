/*
 * Callback that receives a single boolean state change.
 */
package com.evtanix.optimize;

public interface BooleanCallback {
    void onStateChanged(boolean state);
}

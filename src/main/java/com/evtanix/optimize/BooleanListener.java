/*
 * Callback that receives a boolean on or off toggle.
 */
package com.evtanix.optimize;

public interface BooleanListener {
    void onToggle(boolean enabled);
}

/*
 * Callback that receives the new checked state as a boolean.
 */
package com.evtanix.optimize;

public interface CheckChangedListener {
    void ChenckChanged(boolean checked);
}

/*
 * Single-method callback, remove, that receives one position; TitleFlingListener calls it with the
 * dragged item's position.
 */
package com.evtanix.optimize;

public interface RemoveListener {

    void remove(int which);
}

/*
 * Callback given the first item index and the visible item count when requestClassic is called.
 */
package com.evtanix.optimize;

public interface ClassicRequestListener {

    void requestClassic(int firstItemIndex, int visibleItemCount);
}

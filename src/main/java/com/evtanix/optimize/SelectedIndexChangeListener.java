/*
 * Callback interface that reports the previous and current index together with a control id.
 */
package com.evtanix.optimize;

public interface SelectedIndexChangeListener {

    void onSelectedIndexChange(int previousIndex, int currentIndex, int controlId);
}

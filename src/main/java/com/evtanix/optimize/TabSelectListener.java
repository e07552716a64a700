/*
 * Callback given the current tab index and the newly clicked one, as TabClickListener calls it.
 */
package com.evtanix.optimize;

public interface TabSelectListener {
    void onTabChanged(int currentIndex, int newIndex);
}

/*
 * Callback interface that receives only the newly selected index.
 */
package com.evtanix.optimize;

public interface SingleSelectedIndexListener {

    void onSelectedIndexChange(int selectedIndex);
}

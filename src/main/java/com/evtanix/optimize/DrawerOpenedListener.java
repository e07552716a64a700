/*
 * Single-method callback interface; implementers react in onDrawerOpened.
 */
package com.evtanix.optimize;

public interface DrawerOpenedListener {

	void onDrawerOpened();
}

/*
 * Single-method callback interface; implementers react in onDrawerClosed.
 */
package com.evtanix.optimize;

public interface DrawerClosedListener {

	void onDrawerClosed();
}

package com.evtanix.optimize;

/**
 * Told when the connection to the server comes up or goes down.
 */
public interface NetworkListener {
	void onNetworkChanged(boolean connected);
}

package com.evtanix.optimize;

public interface WeituoLoginListener {

	/**
	 * Called by BaseRequest.onResult when the login result is 1 and the request's login level is
	 * 1.
	 */
	public void notifyWeituoLogin();
}

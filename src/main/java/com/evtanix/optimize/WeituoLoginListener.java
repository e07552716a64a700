package com.evtanix.optimize;

public interface WeituoLoginListener {

	/**
	 * Called by BaseRequest.onResult when the login result is 1 and the request's login level is
	 * 1.
	 */
	default void notifyWeituoLogin() {
	}

	/** An account switch logged this kept account in (AccountSwitchDialog). */
	default void onWeituoLoginSuccess(LoginAccount account) {
		notifyWeituoLogin();
	}
}

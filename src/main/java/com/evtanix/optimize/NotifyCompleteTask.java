/*
 * Runnable whose run() passes the stored code, the RequestResult as the value and the token as the
 * extra to callback.onComplete.
 */
package com.evtanix.optimize;

class NotifyCompleteTask implements Runnable {

	final int code;
	final NetRequestSender loader;
	final RequestResult response;
	final Object token;

	final DataCallback callback;

	NotifyCompleteTask(NetRequestSender loader, DataCallback callback, int code,
			RequestResult response, Object token) {
		this.loader = loader;
		this.callback = callback;
		this.code = code;

		this.response = response;
		this.token = token;
	}

	public void run() {
		callback.onComplete(code, response, token);
	}
}

/*
 * Runnable that reports a failure: run() calls callback.onComplete with the stored code, a null
 * value and the token, so callbacks must accept null.
 */
package com.evtanix.optimize;

class NotifyFailTask implements Runnable {

	final int code;
	final Object token;


	final DataCallback callback;
	final NetRequestSender loader;

	NotifyFailTask(NetRequestSender loader, DataCallback callback, int code,
			Object token) {
		this.loader = loader;
		this.callback = callback;
		this.code = code;
		this.token = token;
	}

	public void run() {
		callback.onComplete(code, null, token);
	}
}

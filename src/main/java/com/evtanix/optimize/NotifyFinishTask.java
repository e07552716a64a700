/*
 * Runnable whose run() hands the stored code, the RequestResult and the token to
 * callback.onComplete; it does nothing else.
 */
package com.evtanix.optimize;

class NotifyFinishTask implements Runnable {
	final int code;
	final NetRequestSender loader;
	final RequestResult response;
	final Object token;
	final DataCallback callback;

	NotifyFinishTask(NetRequestSender loader, DataCallback callback, int code,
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

/*
 * Runnable whose run() calls callback.onComplete with the stored code, the RequestResult as the
 * value and the token as the extra.
 */
package com.evtanix.optimize;

class NotifySuccessTask implements Runnable {

	final int code;
	final NetRequestSender loader;
	final RequestResult response;
	final Object token;

	final DataCallback callback;

	NotifySuccessTask(NetRequestSender loader, DataCallback callback, int code,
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

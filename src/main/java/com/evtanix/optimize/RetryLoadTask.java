/*
 * Runnable whose run() makes a single call to NetRequestSender.deliverCached, passing the url,
 * type, callback, token and ResponseCache captured at construction.
 */
package com.evtanix.optimize;

class RetryLoadTask implements Runnable {
	final String url;
	final int type;
	final DataCallback callback;

	final Object token;
	final NetRequestSender loader;
	final ResponseCache cache;

	RetryLoadTask(NetRequestSender loader, String url, int type, DataCallback callback,
			Object token, ResponseCache cache) {
		this.loader = loader;
		this.url = url;
		this.type = type;
		this.callback = callback;
		this.token = token;
		this.cache = cache;
	}
	public void run() {
		loader.deliverCached(url, type, callback, token, cache);
	}
}

/*
 * Runnable whose run() makes a single call to NetRequestSender.writeCache, passing the key, type,
 * callback, response and token captured at construction.
 */
package com.evtanix.optimize;

class LoadTask implements Runnable {
	/**
	 * 缓存标识key
	 */
	final String url;
	/**
	 * 缓存标识类型
	 */
	final int type;
	/**
	 * 响应数据
	 */
	final RequestResult response;
	/**
	 * 回调对象
	 */
	final DataCallback callback;
	final NetRequestSender loader;
	/**
	 * 请求相关对象
	 */
	final Object token;
	LoadTask(NetRequestSender loader, String key, int type, DataCallback callback,
			RequestResult response, Object token) {
		this.loader = loader;
		this.url = key;
		this.type = type;
		this.callback = callback;
		this.response = response;
		this.token = token;
	}
	public void run() {
		loader.writeCache(url, type, callback, response, token);
	}
}

/*
 * Keeps RequestResult objects by key in a Hashtable, with the recentKeys queue recording order so
 * the oldest entry can be dropped. entries, capacity and size are set from outside this class.
 * While entries is null, get, put and remove do nothing and report a miss or failure. Null or
 * empty keys are always rejected.
 */
package com.evtanix.optimize;

import java.util.Hashtable;
import java.util.concurrent.LinkedBlockingQueue;

class ResponseCache {
	Hashtable<String, RequestResult> entries;
	LinkedBlockingQueue<String> recentKeys;
	int capacity;
	/**
	 * 当前已经在缓存中的项目数
	 */
	int size;
	String name;
	int version;
	final NetRequestSender loader;
	boolean enabled;
	ResponseCache(NetRequestSender loader) {
		this.loader = loader;
		this.recentKeys = new LinkedBlockingQueue<String>();
	}
	public RequestResult get(String key) {
		RequestResult response = null;
		if (entries != null && key != null
				&& !"".equals(key) && entries.containsKey(key)) {
			response = entries.get(key);
		}
		return response;
	}
	/**
	 * 向缓存中添加条目
	 * @param key
	 * 数据键值
	 * @param response
	 * 数据
	 * @return
	 * 是否成功
	 */
	public boolean put(String key, RequestResult response) {
		boolean ok = false;
		if (key != null && !"".equals(key)
				&& response != null && entries != null) {
			// When full, the head of recentKeys, the oldest key, is polled and its entry dropped
			// before the new one goes in.
			if (size >= capacity) { // 缓存项满，回收最老的项
				String oldKey = recentKeys.poll();
				entries.remove(oldKey);
			}
			entries.put(key, response);
			// Removing and then offering moves a re-put key to the tail, so it counts as newest
			// and appears only once in the queue.
			recentKeys.remove(key);
			recentKeys.offer(key);
			ok = true;
		}
		return ok;
	}
	public boolean remove(String key) {
		boolean suc = false;
		if (entries != null && key != null
				&& !"".equals(key)
				&& entries.containsKey(key)) {
			entries.remove(key);
			suc = true;
		}
		return suc;
	}
}

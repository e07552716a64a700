package com.evtanix.optimize;

/**
 * NetRequestSender (the on-disk data and curve cache) under the name most callers use.
 */
public class MobileDataCache extends NetRequestSender {

	public MobileDataCache(CacheConfig cacheConfig) {
		super(cacheConfig);
	}
}

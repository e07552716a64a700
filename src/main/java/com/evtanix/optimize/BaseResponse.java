package com.evtanix.optimize;

/**
 * The reply model's base under its other name: every reply (QuoteBase and its kinds) is a
 * BaseResponse, so receivers written against either name get the same objects.
 */
public abstract class BaseResponse {

	protected boolean fromCache;

	protected long saveTime;

	public void setFromCache(boolean fromCache) {
		this.fromCache = fromCache;
	}

	public boolean isFromCache() {
		return this.fromCache;
	}

	public void setSaveTime(long saveTime) {
		this.saveTime = saveTime;
	}

	public long getSaveTime() {
		return this.saveTime;
	}
}

package com.evtanix.optimize;

import java.util.HashMap;
import java.util.Map;

/**
 * Remembers, per instance id, the stock list and fields a list page requested, from the request
 * until the page's data is cleared (MiddlewareProxy.clearPageData).
 */
public class StockSyncManager {

	/** What one instance asked for. */
	private static final class Entry {
		final String[] stocks;
		final int[] fields;
		final int maxMarketCount;

		Entry(String[] stocks, int[] fields, int maxMarketCount) {
			this.stocks = stocks;
			this.fields = fields;
			this.maxMarketCount = maxMarketCount;
		}
	}

	private static StockSyncManager instance;

	private final Map<Integer, Entry> entries = new HashMap<>();

	public static synchronized StockSyncManager getInstance() {
		if (instance == null) {
			instance = new StockSyncManager();
		}
		return instance;
	}

	public synchronized void register(int instanceId, String[] stocks, int[] fields, int maxMarketCount) {
		this.entries.put(instanceId, new Entry(stocks, fields, maxMarketCount));
	}

	public synchronized void unregister(int instanceId) {
		this.entries.remove(instanceId);
	}
}

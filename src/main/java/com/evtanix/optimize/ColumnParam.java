package com.evtanix.optimize;

/**
 * The (market or type, menu id) value that the Hong Kong connect pages hand to the page they open. The pages name it
 * ColumnParam, HKQueryParam, MarketParam, ProductParam and TradeTypeParam; those are its subtypes, so each receiver
 * accepts what the senders give.
 */
public class ColumnParam {

	public final String name;

	public final int id;

	public ColumnParam(String name, int id) {
		this.name = name;
		this.id = id;
	}
}

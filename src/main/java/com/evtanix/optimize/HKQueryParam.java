package com.evtanix.optimize;

/** A ColumnParam read as (market, frame id) by the Hong Kong connect order and deal lists. */
public class HKQueryParam extends ColumnParam {

	public final String market;

	public final int frameId;

	public HKQueryParam(String market, int frameId) {
		super(market, frameId);
		this.market = market;
		this.frameId = frameId;
	}
}

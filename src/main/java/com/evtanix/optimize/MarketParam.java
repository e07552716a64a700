package com.evtanix.optimize;

/** The market ("ggt" or "sgt") and menu id that the Hong Kong connect pages send. */
public class MarketParam extends HKQueryParam {

	public MarketParam(String market, int id) {
		super(market, id);
	}
}

package com.evtanix.optimize;

/** A ColumnParam whose first value is a trade type. */
public class TradeTypeParam extends ColumnParam {

	public final String tradeType;

	public TradeTypeParam(String tradeType, int id) {
		super(tradeType, id);
		this.tradeType = tradeType;
	}
}

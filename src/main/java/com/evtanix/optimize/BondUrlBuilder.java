/*
 * Builds the news URL for the stock codes that UrlBuilderFactory.isZeroYCode accepts. It sends a
 * code prefixed with "VI", with every "0Y" removed, into the format set up by DefaultUrlBuilder.
 */
package com.evtanix.optimize;

import android.content.Context;

public class BondUrlBuilder extends DefaultUrlBuilder {
	final UrlBuilderFactory owner5;

	public BondUrlBuilder(UrlBuilderFactory factory, Context context, StockInfo request, String category) {
		super(factory, context, request, category);
		owner5 = factory;
	}

	@Override
	public String buildUrl(String param) {
		String ret = null;
		if ((null == this.request) || (null == this.request.stockCode)) {
			return ret;
		}

		// For example, "@CL0Y" becomes "VI@CL". A null request or null code has already returned
		// null above.
		String stockCode = "VI" + this.request.stockCode.replace("0Y", "");
		return String.format(this.urlFormat, new Object[] { this.category, stockCode, param });
	}
}

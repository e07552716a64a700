/*
 * News URL builder for stock type 41. The code is upper-cased, stripped of "TJ" and of digits, and
 * prefixed with "VI".
 */
package com.evtanix.optimize;

import android.content.Context;

public class TjUrlBuilder extends DefaultUrlBuilder {
	final UrlBuilderFactory owner4;

	public TjUrlBuilder(UrlBuilderFactory factory, Context context, StockInfo request, String category) {
		super(factory, context, request, category);
		owner4 = factory;
	}

	@Override
	public String buildUrl(String param) {
		String ret = null;
		if ((null == this.request) || (null == this.request.stockCode)) {
			return ret;
		}

		// For example, "tj600x" becomes "TJ600X", then "600X", then "X", giving "VIX".
		String stockCode = "VI" + this.owner4.removeDigits(this.request.stockCode.toUpperCase().replace("TJ", ""), "");
		return String.format(this.urlFormat, new Object[] { this.category, stockCode, param });
	}
}

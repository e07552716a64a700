/*
 * News URL builder that the factory uses for stock types 65 to 67. It sends a code prefixed with
 * "VI", upper-cased and with all digits removed.
 */
package com.evtanix.optimize;

import android.content.Context;

public class PrefixedUrlBuilder extends DefaultUrlBuilder {
	final UrlBuilderFactory owner3;

	public PrefixedUrlBuilder(UrlBuilderFactory factory, Context context, StockInfo stockinfo, String s) {
		super(factory, context, stockinfo, s);
		owner3 = factory;
	}

	@Override
	public String buildUrl(String param) {
		String ret = null;
		if ((null == this.request) || (null == this.request.stockCode)) {
			return ret;
		}

		// For example, "ab12" becomes "AB", giving "VIAB". A null request or null code has already
		// returned null above.
		String stockCode = "VI" + this.owner3.removeDigits(this.request.stockCode.toUpperCase(), "");
		return String.format(this.urlFormat, new Object[] { this.category, stockCode, param });
	}
}

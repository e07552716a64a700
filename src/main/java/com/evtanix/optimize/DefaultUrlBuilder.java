/*
 * Base news URL builder. The constructor fills the UrlBuilder fields from a string resource and
 * the given stock and category, adds a .json suffix and a NewsDataParser, and buildUrl fills the
 * format.
 */
package com.evtanix.optimize;

import android.content.Context;

import com.evtanix.plat.android.ZheshangSecurity.R;

public class DefaultUrlBuilder extends UrlBuilder {
	final UrlBuilderFactory owner2;

	public DefaultUrlBuilder(UrlBuilderFactory factory, Context context, StockInfo request, String category) {
		super(factory);
		owner2 = factory;
		this.urlFormat = context.getResources().getString(R.string.hs_gg_news_url);
		this.request = request;
		this.suffix = ".json";
		this.category = category;
		this.dataParser = new NewsDataParser();
	}

	@Override
	public String buildUrl(String param) {
		// The format arguments are the category, then the code from StringUtils.buildCode of stock
		// code and market id, then param. A null request gives a null URL.
		if (null != this.request) {
			return String.format(this.urlFormat,
					new Object[] { this.category, StringUtils.buildCode(this.request.stockCode, this.request.marketId), param });
		}
		return null;
	}

}

/*
 * Abstract base for the URL builders. It holds the URL format, stock, suffix, category and parser,
 * which subclasses fill in and buildUrl reads.
 */
package com.evtanix.optimize;

public abstract class UrlBuilder {

	final UrlBuilderFactory owner;
	public String urlFormat;
	public StockInfo request;
	public String suffix;
	public String category;
	public DataCallback2 dataParser;

	public UrlBuilder(UrlBuilderFactory factory) {
		owner = factory;
	}

	public abstract String buildUrl(String param);

}

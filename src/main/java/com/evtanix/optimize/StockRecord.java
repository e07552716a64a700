/*
 * Plain holder of one stock's name, code and market, tied to the StockNameCache that created it.
 */
package com.evtanix.optimize;

/**
 * 股票名称缓存项
 */
class StockRecord {
	/**
	 * 股票名称
	 */
	public String name;
	/**
	 * 股票代码
	 */
	public String code;
	/**
	 * 股票市场
	 */
	public String market;
	
	final StockNameCache owner;
	
	StockRecord(StockNameCache owner) {
		this.owner = owner;
	}
	
}

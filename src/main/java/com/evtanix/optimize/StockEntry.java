/*
 * Public holder pairing a StockInfo with a code and name; all three fields start null.
 */
package com.evtanix.optimize;

public class StockEntry {
	public StockInfo stock;
	public String code;
	public String name;
}

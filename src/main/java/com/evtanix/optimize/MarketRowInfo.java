/*
 * Plain holder of a row id, a column id and a label, tied to the market table it was created for.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.hangqing.HangQingMarketTable;

public class MarketRowInfo {
	final HangQingMarketTable table;
	public MarketRowInfo(HangQingMarketTable table){
		this.table = table;
	}
	public int rowId;
	public int columnId;
	public String label;
}

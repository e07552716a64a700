/*
 * Holds state for one StockApplyFqsbOrZjbj row, filled by ZjbjGridItemBinder and its listeners;
 * checked starts false and volume 0.
 */
package com.evtanix.optimize;

import com.evtanix.android.weituo.component.xgsgnew.StockApplyFqsbOrZjbj;

public class ZjbjStockItem {
    public Boolean checked;
    public String stockName;
    public String stockCode;
    public String market;
    public int volume;
    
	final StockApplyFqsbOrZjbj owner;
	
	private ZjbjStockItem(StockApplyFqsbOrZjbj owner) {
		this.owner = owner;
		this.checked = false;
	}

	/**
	 * The marker argument is not stored; only owner is kept.
	 */
	public ZjbjStockItem(StockApplyFqsbOrZjbj owner, StockApplyFqsbTextUpdater marker) {
		this(owner);
	}

}

/*
 * Holds state for one StockApplyJksx row, filled by JksxGridItemBinder and its listeners; checked
 * starts false and volume 0.
 */
package com.evtanix.optimize;

import com.evtanix.android.weituo.component.xgsgnew.StockApplyJksx;

public class JksxStockItem {

	public Boolean checked;
    public String stockName;
    public String stockCode;
    public String market;
    public String paymentOrder;
    public int volume;
    
	final StockApplyJksx owner;
	
	private JksxStockItem(StockApplyJksx owner) {
		this.owner = owner;
		this.checked = false;
	}

	/**
	 * The marker argument is not kept; only owner is stored.
	 */
	public JksxStockItem(StockApplyJksx owner, JksxFieldUpdater marker) {
		this(owner);
	}

}

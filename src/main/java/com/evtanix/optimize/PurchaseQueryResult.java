/*
 * Holds one purchase-query result: the records, the payable text and the gap text.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.zheshang.NewStockTipsPurchaseQuery;

import java.util.ArrayList;

public class PurchaseQueryResult {
    
    final NewStockTipsPurchaseQuery query;
    
    public PurchaseQueryResult(NewStockTipsPurchaseQuery query) {
        this.query = query;
    }

    public ArrayList<NewStockPurchaseRecord> items;
    public String payable;
    public String gap;
}

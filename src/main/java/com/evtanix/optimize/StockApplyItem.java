/*
 * Data holder for one stock in the subscription list; inputAmount holds the typed amount, written
 * by AmountTextWatcher2 and cleared to empty on uncheck.
 */
package com.evtanix.optimize;

import com.evtanix.android.weituo.component.xgsgnew.XgsgPLNewRule;

public class StockApplyItem {
    public String stockName;
    public String stockCode;
    public String price;
    public String limitNumber;
    public String maxCount;
    public String extra;
    public String inputAmount;
    final XgsgPLNewRule owner;

    public StockApplyItem(XgsgPLNewRule xgsgplnewrule) {
        owner = xgsgplnewrule;
    }
}

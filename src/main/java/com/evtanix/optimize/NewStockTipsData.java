/*
 * Holds a count, a title, a message and the items of a new-stock tips result.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.zheshang.NewStockTips;

public class NewStockTipsData {
    
    final NewStockTips tips;
    
    public NewStockTipsData(NewStockTips tips) {
        this.tips = tips;
    }
    public int count;
    public String title;
    public String message;
    public NewStockTipsItem[] items;
    

}

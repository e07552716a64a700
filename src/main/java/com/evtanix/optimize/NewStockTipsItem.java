/*
 * Holds one tips row: name, share count, state text and a color resource.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.zheshang.NewStockTips;

/**
 * num stays a string, and NewStockTipsAdapter appends 股 to it.
 */
public class NewStockTipsItem {
    
    final NewStockTips tips;

    public NewStockTipsItem(NewStockTips tips) {
        this.tips = tips;
    }

    public String name;
    public String num;
    public String state;
    public int colorRes;

}

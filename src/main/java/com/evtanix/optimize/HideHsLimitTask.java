/*
 * StockApplyRequest posts this to the screen's thread when a reply reports a negative row count;
 * it hides the limit view.
 */
package com.evtanix.optimize;

import com.evtanix.android.weituo.component.xgsgnew.WeituoStockApply;

class HideHsLimitTask implements Runnable {
    final StockApplyRequest owner;

    HideHsLimitTask(StockApplyRequest owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {
        WeituoStockApply.getApplyView(this.owner.apply).setHSLimitViewVisible(
                false);
    }
}

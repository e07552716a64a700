/*
 * StockApplyRequest posts this after a reply yields limit rows. On the screen's thread it sets the
 * minimum and maximum limit texts from the input model, then makes the limit view visible.
 */
package com.evtanix.optimize;

import com.evtanix.android.weituo.component.xgsgnew.WeituoStockApply;

class ShowHsLimitTask implements Runnable {
    final StockApplyRequest owner;

    ShowHsLimitTask(StockApplyRequest owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {
        WeituoStockApply.getApplyView(this.owner.apply).setHSLimit(
                WeituoStockApply.getInputModel(this.owner.apply).getMinLimitText(),
                WeituoStockApply.getInputModel(this.owner.apply).getMaxLimitText());
        WeituoStockApply.getApplyView(this.owner.apply).setHSLimitViewVisible(
                true);
    }
}

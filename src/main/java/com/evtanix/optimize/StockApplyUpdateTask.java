/*
 * Runnable that applies a stock-info response to the apply screen: the screen's input model parses
 * the TableQuote, then the view is filled from that model's description, price, max-apply and
 * limit texts. Parsing must come first because every later read goes through the model. A stock
 * with no limit hides the limit view, and an already selected stock makes the stock content
 * unclickable.
 */
package com.evtanix.optimize;

import com.evtanix.android.weituo.component.xgsgnew.WeituoStockApply;

class StockApplyUpdateTask implements Runnable {
    final StockInfoRequester outer;
    final TableQuote data;

    StockApplyUpdateTask(StockInfoRequester stockinforequester, TableQuote netdataresponse) {
        super();
        outer = stockinforequester;
        data = netdataresponse;
    }

    @Override
    public void run() {
        WeituoStockApply.getInputModel(outer.screen).parseApplyStockInfo(data);
        WeituoStockApply.getApplyView(outer.screen).setApplyCodeInfo(WeituoStockApply.getInputModel(outer.screen).getStockDesc(), WeituoStockApply.getInputModel(outer.screen).getPriceText());
        WeituoStockApply.getApplyView(outer.screen).setApplyTip(WeituoStockApply.getInputModel(outer.screen).getMaxApplyText());
        if (WeituoStockApply.getInputModel(outer.screen).hasLimit()) {
            WeituoStockApply.getApplyView(outer.screen).setStockLimit(WeituoStockApply.getInputModel(outer.screen).getLimitText());
        } else {
            WeituoStockApply.getApplyView(outer.screen).setApplyLimitViewVisible(false);
        }
        if (WeituoStockApply.accessIsStockSelected(outer.screen)) {
            WeituoStockApply.getApplyView(outer.screen).setStockContentClickable(false);
        }
    }
}

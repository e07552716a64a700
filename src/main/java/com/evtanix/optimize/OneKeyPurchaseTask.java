/*
 * Runs on the pool's scheduler and sends the new-stock list query. Each run calls queryStatus(),
 * so the owning query is registered again every time.
 */
package com.evtanix.optimize;

import com.evtanix.android.weituo.component.xgsgnew.StockApplyOneKeyPurchase;

/**
 * 请求任务
 */
class OneKeyPurchaseTask implements Runnable {
    final OneKeyPurchaseQuery query;

    OneKeyPurchaseTask(OneKeyPurchaseQuery oneKeyPurchaseQuery) {
        query = oneKeyPurchaseQuery;
    }

    @Override
    public void run() {
        // In xy mode the query carries an rzrq control value; otherwise no query text is sent.
        if (StockApplyOneKeyPurchase.isXy(query.purchase)) {
            MiddlewareProxy.request(StockApplyOneKeyPurchase.TODAY_NEWSTOCK_FRAMEID, StockApplyOneKeyPurchase.TODAY_NEWSTOCK_PAGEID, query.queryStatus(), "ctrlcount=1\nctrlid_0=2016\nctrlvalue_0=rzrq");
        } else {
            MiddlewareProxy.request(StockApplyOneKeyPurchase.TODAY_NEWSTOCK_FRAMEID, StockApplyOneKeyPurchase.TODAY_NEWSTOCK_PAGEID, query.queryStatus(), null);
        }
    }
}

/*
 * On click, sends request 2621 to the middleware with no parameters, the same request
 * PurchaseQueryCloseClickListener sends.
 */
package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.component.zheshang.NewStockTipsPurchaseQuery;

public class PurchaseQueryDismissClickListener implements View.OnClickListener {

    final NewStockTipsPurchaseQuery query;

    public PurchaseQueryDismissClickListener(NewStockTipsPurchaseQuery query) {
        this.query = query;
    }

    @Override
    public void onClick(View v) {
        RequestMessage mes = new RequestMessage(0, 2621);
        MiddlewareProxy.sendRequestMessage(mes);
    }

}

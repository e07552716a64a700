/*
 * On click, sends request 2621 to the middleware with no parameters, the same request
 * PurchaseQueryDismissClickListener sends.
 */
package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.component.zheshang.NewStockTipsPurchaseQuery;

public class PurchaseQueryCloseClickListener implements View.OnClickListener {
    
    final NewStockTipsPurchaseQuery query;
    
    public PurchaseQueryCloseClickListener(NewStockTipsPurchaseQuery query) {
        this.query = query;
    }

    @Override
    public void onClick(View v) {
        RequestMessage mes = new RequestMessage(0, 2621);
        MiddlewareProxy.sendRequestMessage(mes);
    }

}

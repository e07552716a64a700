/*
 * On click, sends request 3460 to the middleware with no parameters.
 */
package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.component.zheshang.NewStockTipsPurchaseQuery;

public class NewStockTipsQueryClickListener implements View.OnClickListener {
    
    final NewStockTipsPurchaseQuery query;
    
    public NewStockTipsQueryClickListener(NewStockTipsPurchaseQuery query) {
        this.query = query;
    }

    @Override
    public void onClick(View v) {
        RequestMessage mes = new RequestMessage(1, 3460);
        MiddlewareProxy.sendRequestMessage(mes);
    }

}

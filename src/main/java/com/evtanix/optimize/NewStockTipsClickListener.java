/*
 * On click, sends request 3450 with no parameters to the middleware.
 */
package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.component.zheshang.NewStockTips;

public class NewStockTipsClickListener implements View.OnClickListener {
    
    final NewStockTips tips;
    
    public NewStockTipsClickListener(NewStockTips tips) {
        this.tips = tips;
    }

    @Override
    public void onClick(View v) {
        RequestMessage mes = new RequestMessage(0, 3450);
        MiddlewareProxy.sendRequestMessage(mes);
    }

}

/*
 * On click, opens page 3848 with the stock name and code from the info view, and targets page 2682
 * via ExtraParams.
 */
package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.component.zheshang.NewStockPurchaseInfo;

public class SubscribeClickListener implements View.OnClickListener {

    final NewStockPurchaseInfo info;

    public SubscribeClickListener(NewStockPurchaseInfo info) {
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        RequestMessage request = new RequestMessage(0, 3848);
        // Name and code are read at click time, so they follow the current screen.
        ExtraParams params = new ExtraParams(NewStockPurchaseInfo.getStockNameView(info).getText()
                .toString(), NewStockPurchaseInfo.getStockCodeView(info).getText().toString());
        params.putParams(ExtraParams.KEY_PAGE, 2682);
        request.setParam(new RequestParam2(21, params));
        MiddlewareProxy.sendRequestMessage(request);
    }

}

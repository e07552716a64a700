/*
 * Opens the company page for the stock shown in a NewStockPurchaseDetail view. A click reads the
 * stock code from that view, normalizes it and formats it into the URL pattern from resources. It
 * then sends request 1727 carrying a browser entity titled 新股详情.
 */
package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.component.CommonBrowserLayout;
import com.evtanix.android.component.zheshang.NewStockPurchaseDetail;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class CompanyUrlClickListener implements View.OnClickListener{
    
    final NewStockPurchaseDetail detail;
    
    public CompanyUrlClickListener(NewStockPurchaseDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onClick(View v) {
        // The code is read when the click happens, so the URL always matches what the view shows
        // at that moment.
        String stockCode = ZsUtils.normalizeAccount(NewStockPurchaseDetail.getStockCodeView(detail)
                .getText().toString());
        String urlFormat = detail.getContext().getResources().getString(R.string.gg_company_url);
        RequestMessage mes = new RequestMessage(1, 1727);
        mes.setParam(new RequestParam2(19,
                CommonBrowserLayout.createCommonBrowserEnity("新股详情", String.format(urlFormat, stockCode), "no")));
        MiddlewareProxy.sendRequestMessage(mes);
        
    }

}

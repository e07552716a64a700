/*
 * Does the same as CompanyUrlClickListener but reads the stock code from a NewStockPurchaseInfo
 * view. The formatted company URL is wrapped in a browser entity and sent as request 1727.
 */
package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.component.CommonBrowserLayout;
import com.evtanix.android.component.zheshang.NewStockPurchaseInfo;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class InfoCompanyUrlClickListener implements View.OnClickListener {

    final NewStockPurchaseInfo info;

    public InfoCompanyUrlClickListener(NewStockPurchaseInfo info) {
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        // The code is read at click time, so the page follows the code currently on screen.
        String stockCode = ZsUtils.normalizeAccount(NewStockPurchaseInfo.getStockCodeView(info)
                .getText().toString());
        String urlFormat = info.getContext().getResources().getString(R.string.gg_company_url);
        RequestMessage mes = new RequestMessage(1, 1727);
        mes.setParam(new RequestParam2(19, CommonBrowserLayout
                .createCommonBrowserEnity("新股详情", String.format(urlFormat, stockCode), "no")));
        MiddlewareProxy.sendRequestMessage(mes);

    }

}

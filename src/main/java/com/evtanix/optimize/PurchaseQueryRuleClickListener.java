/*
 * On click, shows a dialog with the new-stock rule text.
 */
package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.component.zheshang.NewStockTipsPurchaseQuery;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class PurchaseQueryRuleClickListener implements View.OnClickListener {
    
    final NewStockTipsPurchaseQuery query;

    public PurchaseQueryRuleClickListener(NewStockTipsPurchaseQuery query) {
        this.query = query;
    }

    @Override
    public void onClick(View v) {
        String message = query.getResources().getString(R.string.zs_newstock_rule);
        // The rule text from resources goes through ResourceUtils.replaceText with an empty
        // replacement before display.
        message = ResourceUtils.replaceText(message, "");
        DialogRequest dr = new DialogRequest(1, 1, false, message);
        MiddlewareProxy.showDialog(dr);
    }

}

/*
 * Updates the purchase-query screen on its looper. what 0 carries a PurchaseQueryResult: the list
 * views are shown, the payable and gap texts are filled, and a new adapter is set. what 1 shows
 * the no-data views instead.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.evtanix.android.component.zheshang.NewStockTipsPurchaseQuery;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class PurchaseQueryHandler extends Handler {
    
    final NewStockTipsPurchaseQuery query;
    
    public PurchaseQueryHandler(NewStockTipsPurchaseQuery query) {
        this.query = query;
    }

    @Override
    public void handleMessage(Message msg) {
        // The two id groups are toggled in opposite ways so only one layout is visible.
        if (msg.what == 0) {
            NewStockTipsPurchaseQuery.setIdsVisible(query, NewStockTipsPurchaseQuery.getListIds(query), View.VISIBLE);
            NewStockTipsPurchaseQuery.setIdsVisible(query, NewStockTipsPurchaseQuery.getNoDataIds(query), View.GONE);
            
            // obj must be a PurchaseQueryResult for what 0; the cast fails otherwise.
            PurchaseQueryResult result = (PurchaseQueryResult) msg.obj;
            TextView payableView = (TextView) NewStockTipsPurchaseQuery.getTopView(query).findViewById(
                    R.id.newstock_purchase_query_top_payable_content);
            TextView gapView = (TextView) NewStockTipsPurchaseQuery.getTopView(query).findViewById(
                    R.id.newstock_purchase_query_top_gap_content);
            
            payableView.setText(result.payable);
            gapView.setText(result.gap);
            
            // A new adapter is built per result, so earlier rows are dropped.
            NewStockPurchaseAdapter adapter = new NewStockPurchaseAdapter(query, result.items);
            NewStockTipsPurchaseQuery.getQueryList(query).setAdapter(adapter);
            
        } else if (msg.what == 1) {
            // Any what other than 0 or 1 is ignored.
            NewStockTipsPurchaseQuery.setIdsVisible(query, NewStockTipsPurchaseQuery.getNoDataIds(query), View.VISIBLE);
            NewStockTipsPurchaseQuery.setIdsVisible(query, NewStockTipsPurchaseQuery.getListIds(query), View.GONE);
        }
    }

}

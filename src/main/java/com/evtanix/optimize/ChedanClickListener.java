package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.weituo.component.ggqq.StockOptionTransFrameLayout;
import com.evtanix.android.weituo.component.ggqq.StockOptionTransaction;

/** The orders tab of the option ticket's pinned top view: the ticket's list shows the open orders. */
public class ChedanClickListener implements View.OnClickListener {
    final StockOptionTransFrameLayout layout;

    public ChedanClickListener(StockOptionTransFrameLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        StockOptionTransaction transaction = StockOptionTransFrameLayout.getTransaction(layout);
        StockOptionTransFrameLayout.getTopView(layout).onChedanTxClick();
        if (StockOptionTransaction.getTabIndex(transaction) != 1) {
            StockOptionTransaction.setTabIndex(transaction, 1);
            StockOptionTransaction.switchTab(transaction);
        }
    }
}

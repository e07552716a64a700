/*
 * Handles the positions tab click. It tells the ticket's top view first, then moves the
 * transaction to tab 0 only when it is on another tab.
 */
package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.weituo.component.ggqq.StockOptionTransFrameLayout;
import com.evtanix.android.weituo.component.ggqq.StockOptionTransaction;

/** The positions tab of the option ticket's pinned top view: the ticket's list shows the positions. */
public class ChicangClickListener implements View.OnClickListener {
    final StockOptionTransFrameLayout layout;

    public ChicangClickListener(StockOptionTransFrameLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        StockOptionTransaction transaction = StockOptionTransFrameLayout.getTransaction(layout);
        StockOptionTransFrameLayout.getTopView(layout).onChicangTxClick();
        // Tapping while already on tab 0 only notifies the top view and skips setTabIndex and
        // switchTab.
        if (StockOptionTransaction.getTabIndex(transaction) != 0) {
            StockOptionTransaction.setTabIndex(transaction, 0);
            StockOptionTransaction.switchTab(transaction);
        }
    }
}

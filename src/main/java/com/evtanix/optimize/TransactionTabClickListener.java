/*
 * Switches the trading screen between tab index 0 and tab index 1 on clicks of view_chicang_click
 * and view_chedan_click. Each branch sets the index and calls switchTab only when the other tab is
 * current, so tapping the tab already shown does nothing. Clicks from any other view id are
 * ignored.
 */
package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.weituo.component.ggqq.StockOptionTransaction;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class TransactionTabClickListener implements View.OnClickListener {
    final StockOptionTransaction transaction;

    private TransactionTabClickListener(StockOptionTransaction transaction) {
        this.transaction =transaction;
    }

    /**
     * The second argument is never used; this constructor only forwards to the private one.
     */
    public TransactionTabClickListener(StockOptionTransaction transaction, TransactionInnerListener ignored) {
        this(transaction);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_chicang_click:
                if (StockOptionTransaction.getTabIndex(this.transaction) == 1) {
                    StockOptionTransaction.setTabIndex(this.transaction, 0);
                    StockOptionTransaction.switchTab(this.transaction);
                }

                break;
            case R.id.view_chedan_click:
                if (StockOptionTransaction.getTabIndex(this.transaction) == 0) {
                    StockOptionTransaction.setTabIndex(this.transaction, 1);
                    StockOptionTransaction.switchTab(this.transaction);
                }

        }
    }
}

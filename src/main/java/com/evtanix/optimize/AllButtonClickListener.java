/*
 * Passes a tap on the view to the cancel-all request of the option order list given at
 * construction.
 */
package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.weituo.component.ggqq.StockOptionCheDanList;

/** StockOptionCheDanList's cancel-all button: asks to confirm. */
public class AllButtonClickListener implements View.OnClickListener {
    /**
     * Must be non-null, since each tap calls it directly.
     */
    final StockOptionCheDanList list;

    public AllButtonClickListener(StockOptionCheDanList list) {
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        list.requestCdAll();
    }
}

package com.evtanix.optimize;

import com.evtanix.android.weituo.component.hkstock.HKtpsb;

/** Shows the name that came with HKtpsb's notice list. */
public class StockNameUpdater implements Runnable {
    final HKtpsb page;
    final Object name;

    public StockNameUpdater(HKtpsb page, Object name) {
        this.page = page;
        this.name = name;
    }

    @Override
    public void run() {
        HKtpsb.getStockNameView(page).setText(String.valueOf(name));
    }
}

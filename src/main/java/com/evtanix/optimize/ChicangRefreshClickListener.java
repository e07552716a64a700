package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.weituo.component.WeiTuoChicangPage;

/** The refresh button of the holdings page: asks again for the capital and the holdings. */
public class ChicangRefreshClickListener implements View.OnClickListener {
    private final WeiTuoChicangPage page;

    public ChicangRefreshClickListener(WeiTuoChicangPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        WeiTuoChicangPage.getPersonalCapital(page).request();
        WeiTuoChicangPage.getStockList(page).requestByRefresh();
    }
}

package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.weituo.component.hkstock.WeiTuoChicangHKPage;

/** The refresh button of the Hong Kong connect holdings: asks again for the capital and the holdings. */
public class HKChicangRefreshListener implements View.OnClickListener {
    private final WeiTuoChicangHKPage page;

    public HKChicangRefreshListener(WeiTuoChicangHKPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.personalCapital.request();
        page.stockList.requestByRefresh();
    }
}

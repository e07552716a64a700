package com.evtanix.optimize;

import com.evtanix.android.weituo.component.WeiTuoChicangPage;

/** Shows the risk-level notice of the holdings page. */
public class RiskLevelNoticeRunnable implements Runnable {
    private final WeiTuoChicangPage page;

    public RiskLevelNoticeRunnable(WeiTuoChicangPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        page.showLevelNoticeDialog();
    }
}

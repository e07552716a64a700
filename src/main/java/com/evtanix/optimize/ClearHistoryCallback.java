/*
 * Handles a risk-test result for the network hall page. Only when asked to clear does it turn on
 * history clearing in the browser and reload the page's home URL.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.zheshang.NetWorkHallForZsNew;

public class ClearHistoryCallback implements RiskTestCallback {

    final NetWorkHallForZsNew owner;

    public ClearHistoryCallback(NetWorkHallForZsNew instance) {
        this.owner = instance;
    }

    @Override
    public void onResult(boolean isClear) {
        if (isClear) {
            // 清除浏览历史
            owner.browser.setNeedClearHistory(true);
            owner.browser.loadCustomerUrl(NetWorkHallForZsNew.getHomePageUrl(owner));
        }
    }
}

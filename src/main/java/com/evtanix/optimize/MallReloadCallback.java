/*
 * Risk test callback: when the test result is false, the mall browser is set to clear history and
 * reloads the page's home URL; a true result does nothing.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.zheshang.MallFirstPageForZheshang;

public class MallReloadCallback implements RiskTestCallback{

    final MallFirstPageForZheshang firstPageForZs;

    public MallReloadCallback(MallFirstPageForZheshang page) {
        firstPageForZs = page;
    }

    @Override
    public void onResult(boolean isRiskTested) {
        if (!isRiskTested) {
            firstPageForZs.browser.setNeedClearHistory(true);
            firstPageForZs.browser.loadCustomerUrl(MallFirstPageForZheshang.getHomeUrl(firstPageForZs));
        }
    }
}

/*
 * When run, clears the page's mBusy flag first and then shows the page's response text in a 提示
 * dialog with a single 确定 button.
 */
package com.evtanix.optimize;

import com.evtanix.android.weituo.component.hkstock.HKTPQueryList;

/** Shows the server's message (HKTPQueryList.getResponseData) in a dialog. */
public class ErrorUpdater implements Runnable {
    final HKTPQueryList page;

    public ErrorUpdater(HKTPQueryList page) {
        this.page = page;
    }

    @Override
    public void run() {
        page.mBusy = false;
        DialogFactory.createDialog(page.getContext(), "提示", HKTPQueryList.getResponseData(page), "确定").show();
    }
}

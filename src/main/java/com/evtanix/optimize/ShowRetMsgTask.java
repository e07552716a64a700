/*
 * Runnable that shows the page's return-message dialog with the status code and message stored on
 * the page, read when run executes.
 */
package com.evtanix.optimize;

import com.evtanix.android.weituo.component.xgsgnew.XinguShengouToday;

public class ShowRetMsgTask implements Runnable {
    final XinguShengouToday page;

    public ShowRetMsgTask(XinguShengouToday xingushengoutoday) {
        page = xingushengoutoday;
    }

    @Override
    public void run() {
        page.showRetMsgDialog(XinguShengouToday.getStatusCode(page), XinguShengouToday.getMessage(page));
    }
}

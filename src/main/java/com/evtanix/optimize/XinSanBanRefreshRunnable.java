/*
 * Runnable that refreshes the XinSanBan table each time it runs, so the refresh can be posted to a
 * handler or view.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.hangqing.HangQingXinSanBanTable;

public class XinSanBanRefreshRunnable implements Runnable {

    final HangQingXinSanBanTable table;

    public XinSanBanRefreshRunnable(HangQingXinSanBanTable table) {
        this.table = table;
    }

    @Override
    public void run() {
        HangQingXinSanBanTable.refreshTable(table);
    }
}

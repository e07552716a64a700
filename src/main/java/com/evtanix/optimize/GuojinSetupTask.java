package com.evtanix.optimize;

import com.evtanix.android.weituo.component.rzrq.RzrqFirstPage;

/** The broker check of the margin home found a valid account number (table field 3668): the page asks for its data again. */
public class GuojinSetupTask implements Runnable {
    private final RzrqFirstPage page;

    public GuojinSetupTask(RzrqFirstPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        page.request();
    }
}

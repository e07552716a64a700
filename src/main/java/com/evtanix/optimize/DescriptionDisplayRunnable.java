package com.evtanix.optimize;

import com.evtanix.android.weituo.component.hkstock.HKStockDescriptionNew;

/** Shows the description the server sent (GBK JSON, extend_return.data = Base64 of the GB2312 HTML) in the page. */
public class DescriptionDisplayRunnable implements Runnable {
    private final HKStockDescriptionNew page;
    private final byte[] data;

    public DescriptionDisplayRunnable(HKStockDescriptionNew page, byte[] data) {
        this.page = page;
        this.data = data;
    }

    @Override
    public void run() {
        HKStockDescriptionNew.showDescription(page, data);
    }
}

/*
 * Sends a sort request when clicked. The sort type fixed at construction picks one of two field
 * ids, which is placed in a prepared parameter on a request message passed to the middleware.
 */
package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.component.hangqing.BankuaiPage;

public class BankuaiSortClickListener implements View.OnClickListener {
    final int sortType;
    final BankuaiPage page;

    public BankuaiSortClickListener(BankuaiPage page, int sortType) {
        this.page = page;
        this.sortType = sortType;
    }

    @Override
    public void onClick(View v) {
        int fieldid = 0;
        // Only 0 selects the first field id; every other sort type selects the second.
        if (0 == sortType) {
            fieldid = 4081;
        } else {
            fieldid = 4082;
        }
        RequestMessage nm = new RequestMessage(1, 2204);
        RequestParam2 param = new RequestParam2(40,fieldid);
        param.prepare();
        nm.setParam(param);
        MiddlewareProxy.sendMessage(nm);
    }
}

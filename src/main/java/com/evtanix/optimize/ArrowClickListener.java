package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.component.hangqing.HGTPage;

/**
 * "More" on the 沪港通 group: opens the page's full list (HGTPage.requestId).
 */
public class ArrowClickListener implements View.OnClickListener {

    final HGTPage page;

    public ArrowClickListener(HGTPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        MiddlewareProxy.executeAction(new RequestMessage(1, page.requestId));
    }
}

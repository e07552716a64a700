/*
 * Click listener that sends a frame 3431 request with no parameter through MiddlewareProxy,
 * whichever view was clicked.
 */
package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.component.zheshang.FirstPageForZs;

public class FirstPageClickListener implements View.OnClickListener {
    final FirstPageForZs page;

    public FirstPageClickListener(FirstPageForZs pageForZs) {
        page = pageForZs;
    }

    @Override
    public void onClick(View view) {
        MiddlewareProxy.sendPacket(new RequestMessage(0, 3431));
    }
}

package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.weituo.component.rzrq.RzrqZjhk;

/** The repay page's "委托查询" title button: today's margin orders (2664), as the margin menu opens them. */
public class WeituoQueryClickListener implements View.OnClickListener {
    private final RzrqZjhk zjhk;

    public WeituoQueryClickListener(RzrqZjhk zjhk) {
        this.zjhk = zjhk;
    }

    @Override
    public void onClick(View v) {
        RequestMessage m = new RequestMessage(0, 2664);
        m.setParam(new RequestParam2(5, Integer.valueOf(2664)));
        MiddlewareProxy.executeRequest(m);
    }
}

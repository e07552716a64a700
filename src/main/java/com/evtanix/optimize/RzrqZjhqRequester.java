package com.evtanix.optimize;

import com.evtanix.android.weituo.component.rzrq.RzrqZjhk;

/** Repaying by contract: asks the repay page's financing debt list (its embedded RzrqDebtQueryPage) for the contracts. */
public class RzrqZjhqRequester {
    private RzrqZjhk zjhk;

    public RzrqZjhqRequester(RzrqZjhk zjhk) {
        this.zjhk = zjhk;
    }

    public void request() {
        if (zjhk != null && RzrqZjhk.getDebtQueryPage(zjhk) != null) {
            RzrqZjhk.getDebtQueryPage(zjhk)._request();
        }
    }

    public void release() {
        zjhk = null;
    }
}

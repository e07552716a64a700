package com.evtanix.android.weituo.component.rzrq;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 融资负债明细 on the repay page: the financing debts (RzrqWeituoRecord in its layout's mode 3, 2689/1973), with the
 * page id it serves and the available funds the repay page last read.
 */
public class RzrqDebtQueryPage extends RzrqWeituoRecord {
    private int pageId;
    private String availableFunds;

    public RzrqDebtQueryPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTableModel(int pageId) {
        this.pageId = pageId;
    }

    public void setValue(String availableFunds) {
        this.availableFunds = availableFunds;
    }
}

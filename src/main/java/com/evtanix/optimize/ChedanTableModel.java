package com.evtanix.optimize;

import com.evtanix.android.component.zheshang.MicroLoanChedan;

/** The rows of MicroLoanChedan's table, as the page fills them from the server's reply. */
public class ChedanTableModel extends ListModelBase {

    public ChedanTableModel(MicroLoanChedan page) {
        super(page);
    }
}

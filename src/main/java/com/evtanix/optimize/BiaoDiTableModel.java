package com.evtanix.optimize;

import com.evtanix.android.component.zheshang.MicroLoanBiaoDi;

/** The rows of MicroLoanBiaoDi's table, as the page fills them from the server's reply. */
public class BiaoDiTableModel extends ListModelBase {

    public BiaoDiTableModel(MicroLoanBiaoDi page) {
        super(page);
    }
}

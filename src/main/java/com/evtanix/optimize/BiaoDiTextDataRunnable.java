package com.evtanix.optimize;

import com.evtanix.android.component.zheshang.MicroLoanBiaoDi;

/** Shows the server's message to MicroLoanBiaoDi in its notice dialog. */
public class BiaoDiTextDataRunnable implements Runnable {
    final MicroLoanBiaoDi page;
    final NamedItem item;

    public BiaoDiTextDataRunnable(MicroLoanBiaoDi page, NamedItem item) {
        this.page = page;
        this.item = item;
    }

    @Override
    public void run() {
        page.showRetMsgDialog(item.getSubtitle(), item.getPriority());
    }
}

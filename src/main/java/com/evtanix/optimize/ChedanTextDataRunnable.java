package com.evtanix.optimize;

import com.evtanix.android.component.zheshang.MicroLoanChedan;

/** Shows the server's answer to a cancel in MicroLoanChedan's notice dialog, whose button lists the loans again. */
public class ChedanTextDataRunnable implements Runnable {
    final MicroLoanChedan page;
    final NamedItem item;

    public ChedanTextDataRunnable(MicroLoanChedan page, NamedItem item) {
        this.page = page;
        this.item = item;
    }

    @Override
    public void run() {
        page.showRetMsgDialog(item.getSubtitle(), item.getPriority());
    }
}

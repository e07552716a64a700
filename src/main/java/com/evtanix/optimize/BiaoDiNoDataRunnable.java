/*
 * Runnable that shows a long Toast with MicroLoanBiaoDi's no-data text when the page's list reply
 * is empty.
 */
package com.evtanix.optimize;

import android.widget.Toast;

import com.evtanix.android.component.zheshang.MicroLoanBiaoDi;

/** Tells that MicroLoanBiaoDi's list came back empty. */
public class BiaoDiNoDataRunnable implements Runnable {
    final MicroLoanBiaoDi page;

    public BiaoDiNoDataRunnable(MicroLoanBiaoDi page) {
        this.page = page;
    }

    @Override
    public void run() {
        // The text is taken from the page through its static accessor at run time.
        Toast.makeText(page.getContext(), MicroLoanBiaoDi.getNoDataText(page), Toast.LENGTH_LONG).show();
    }
}

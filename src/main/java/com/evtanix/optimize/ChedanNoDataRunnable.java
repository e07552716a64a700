package com.evtanix.optimize;

import android.widget.Toast;

import com.evtanix.android.component.zheshang.MicroLoanChedan;

/** Tells that MicroLoanChedan's list came back empty. */
public class ChedanNoDataRunnable implements Runnable {
    final MicroLoanChedan page;

    public ChedanNoDataRunnable(MicroLoanChedan page) {
        this.page = page;
    }

    @Override
    public void run() {
        Toast.makeText(page.getContext(), MicroLoanChedan.getNoDataText(page), Toast.LENGTH_LONG).show();
    }
}

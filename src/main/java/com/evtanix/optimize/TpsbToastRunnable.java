/*
 * When run, shows a short toast with the given text over HKtpsb's context, so it can be posted to
 * a handler on the UI thread.
 */
package com.evtanix.optimize;

import android.widget.Toast;

import com.evtanix.android.weituo.component.hkstock.HKtpsb;

/** A short message on HKtpsb. */
public class TpsbToastRunnable implements Runnable {
    final HKtpsb page;
    final String text;

    public TpsbToastRunnable(HKtpsb page, String text) {
        this.page = page;
        this.text = text;
    }

    @Override
    public void run() {
        Toast.makeText(page.getContext(), text, Toast.LENGTH_SHORT).show();
    }
}

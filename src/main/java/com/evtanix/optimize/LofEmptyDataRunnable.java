/*
 * Posted to the UI thread to show a long toast with the no_data_return string in the page's
 * context; it changes nothing on the page itself.
 */
package com.evtanix.optimize;

import android.widget.Toast;

import com.evtanix.android.weituo.component.lof.LOFWithDrawals;
import com.evtanix.plat.android.ZheshangSecurity.R;

/** Tells that LOFWithDrawals's list came back empty. */
public class LofEmptyDataRunnable implements Runnable {
    final LOFWithDrawals page;

    public LofEmptyDataRunnable(LOFWithDrawals page) {
        this.page = page;
    }

    @Override
    public void run() {
        Toast.makeText(page.getContext(), R.string.no_data_return, Toast.LENGTH_LONG).show();
    }
}

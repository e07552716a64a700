/*
 * Runnable that shows a short no-record toast on the query page's context. It must run on a thread
 * with a looper, such as the UI thread, because the toast is made there.
 */
package com.evtanix.optimize;

import android.widget.Toast;

import com.evtanix.android.weituo.component.hkstock.HKTPQueryList;
import com.evtanix.plat.android.ZheshangSecurity.R;

/** Tells that the HKTPQueryList query found nothing. */
public class NoDataUpdater implements Runnable {
    final HKTPQueryList page;

    public NoDataUpdater(HKTPQueryList page) {
        this.page = page;
    }

    @Override
    public void run() {
        // The text comes from the page's own resources, so it follows the page's locale.
        Toast.makeText(page.getContext(), page.getResources().getString(R.string.no_record_return), Toast.LENGTH_SHORT).show();
    }
}

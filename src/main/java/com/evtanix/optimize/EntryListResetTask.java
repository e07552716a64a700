package com.evtanix.optimize;

import com.evtanix.android.component.firstpage.qs.EntryListQs;

/**
 * If the pager has pages, resets the ViewPager to page 0 and signals
 * auto-scroll completion.
 */
public class EntryListResetTask implements Runnable {

    private final EntryListQs qs;

    public EntryListResetTask(EntryListQs qs) {
        this.qs = qs;
    }

    @Override
    public void run() {
        // The pager must have an adapter; with no pages, nothing is reset and completion is not
        // signalled.
        if (EntryListQs.getViewPager(qs).getAdapter().getCount() > 0) {
            EntryListQs.getViewPager(qs).setCurrentItem(0);
            qs.setAutoScrollComplete();
        }
    }
}

package com.evtanix.optimize;

import android.support.v4.view.ViewPager;

import com.evtanix.android.component.firstpage.qs.EntryListQs;

/**
 * Updates the page indicator of EntryListQs while the ViewPager scrolls.
 */
public class EntryListPageListener implements ViewPager.OnPageChangeListener {

    private final EntryListQs qs;

    public EntryListPageListener(EntryListQs qs) {
        this.qs = qs;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        // During a drag, arg0 is the leftmost visible page, so the indicator moves while
        // scrolling, not only on selection.
        EntryListQs.getPageIndex(qs).setCurrentIndex(arg0);
        qs.invalidate();
    }

    @Override
    public void onPageSelected(int arg0) {
    }
}

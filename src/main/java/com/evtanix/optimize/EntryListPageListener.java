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
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // During a drag, position is the leftmost visible page, so the indicator moves while
        // scrolling, not only on selection.
        EntryListQs.getPageIndex(qs).setCurrentIndex(position);
        qs.invalidate();
    }

    @Override
    public void onPageSelected(int position) {
    }
}

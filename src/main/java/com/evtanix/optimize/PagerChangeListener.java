package com.evtanix.optimize;

import android.support.v4.view.ViewPager;

import com.evtanix.android.weituo.component.rzrq.RzrqFirstPageForZszq;

/** The margin home's icon pages: a new page shown lays the pager out again for that page's grid height. */
public class PagerChangeListener implements ViewPager.OnPageChangeListener {
    private final RzrqFirstPageForZszq page;

    public PagerChangeListener(RzrqFirstPageForZszq page) {
        this.page = page;
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        page.requestLayout();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}

/*
 * Keeps the page indicator in step with the ad pager. On each page selection it sets the
 * indicator's current index to the selected position and invalidates it so it redraws; scroll
 * callbacks are ignored.
 */
package com.evtanix.optimize;

import android.support.v4.view.ViewPager;

import com.evtanix.android.component.zheshang.FirstPageForZs;

public class PageChangeListener
        implements ViewPager.OnPageChangeListener {
    final FirstPageForZs page;

    public PageChangeListener(FirstPageForZs pageForZs) {
        page = pageForZs;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        FirstPageForZs.getPageIndex(page).setCurrentIndex(position);
        FirstPageForZs.getPageIndex(page).invalidate();
    }
}

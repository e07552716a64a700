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
    public void onPageScrollStateChanged(int paramInt) {
    }

    @Override
    public void onPageScrolled(int paramInt1, float paramFloat, int paramInt2) {
    }

    @Override
    public void onPageSelected(int paramInt) {
        FirstPageForZs.getPageIndex(page).setCurrentIndex(paramInt);
        FirstPageForZs.getPageIndex(page).invalidate();
    }
}

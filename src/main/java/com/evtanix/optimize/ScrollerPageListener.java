package com.evtanix.optimize;

import android.support.v4.view.ViewPager;

import com.evtanix.android.component.xinan.ViewScrollerWithIndex;

/**
 * {@link ViewScrollerWithIndex}的{@link ViewPager.OnPageChangeListener}实现类。
*/
public class ScrollerPageListener implements ViewPager.OnPageChangeListener {

    final ViewScrollerWithIndex scroller;

    public ScrollerPageListener(ViewScrollerWithIndex scroller) {
        this.scroller = scroller;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
        if (ViewScrollerWithIndex.getOnPageChangeListener(scroller) != null) {
            ViewScrollerWithIndex.getOnPageChangeListener(scroller).onPageScrollStateChanged(arg0);
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        scroller.setCurrentIndex(arg0);
        if (ViewScrollerWithIndex.getOnPageChangeListener(scroller) != null) {
            ViewScrollerWithIndex.getOnPageChangeListener(scroller).onPageScrolled(arg0, arg1, arg2);
        }
    }

    @Override
    public void onPageSelected(int arg0) {
        if (ViewScrollerWithIndex.getOnPageChangeListener(scroller) != null) {
            ViewScrollerWithIndex.getOnPageChangeListener(scroller).onPageSelected(arg0);
        }
    }

}

/*
 * Keeps the scroller's current index in step with scrolling and forwards every ViewPager callback
 * to the listener from ViewScrollerWithIndex.getOnPageChangeListener, when one is set.
 */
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
    public void onPageScrollStateChanged(int state) {
        // Each callback looks the listener up anew, so one set or cleared later applies from the
        // next event; null means no one receives it.
        if (ViewScrollerWithIndex.getOnPageChangeListener(scroller) != null) {
            ViewScrollerWithIndex.getOnPageChangeListener(scroller).onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Runs on every scroll frame, before forwarding, using the leftmost visible page, so
        // dragging from page 2 to 3 keeps index 2 until page 3 settles, while dragging from 3 back
        // to 2 switches at once.
        scroller.setCurrentIndex(position);
        if (ViewScrollerWithIndex.getOnPageChangeListener(scroller) != null) {
            ViewScrollerWithIndex.getOnPageChangeListener(scroller).onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (ViewScrollerWithIndex.getOnPageChangeListener(scroller) != null) {
            ViewScrollerWithIndex.getOnPageChangeListener(scroller).onPageSelected(position);
        }
    }

}

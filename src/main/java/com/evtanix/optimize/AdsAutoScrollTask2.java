/*
 * Runnable behind the ad banner's auto-scroll. Each run moves the pager one page forward, or back
 * to page 0 after the last page. It then reposts the banner's stored auto-scroll runnable on the
 * pager after 4000 ms. The banner's current index is read and updated through static accessors, so
 * it must stay in step with the pager.
 */
package com.evtanix.optimize;

import android.support.v4.view.ViewPager;

import com.evtanix.android.component.firstpage.qs.AdsYunYingQsAd;

/**
 * Advances the ad ViewPager to the next item, wrapping to the first one,
 * and reschedules the auto-scroll runnable with a 4000ms interval.
 */
public class AdsAutoScrollTask2 implements Runnable {

    private final AdsYunYingQsAd ads;

    public AdsAutoScrollTask2(AdsYunYingQsAd ads) {
        this.ads = ads;
    }

    @Override
    public void run() {
        // While paused it returns before reposting, so the scroll loop stops until something posts
        // the runnable again.
        if (AdsYunYingQsAd.isPaused(ads)) {
            return;
        }
        if (AdsYunYingQsAd.getViewPager(ads) == null || AdsYunYingQsAd.getAdapter(ads) == null) {
            return;
        }
        int currentIndex = AdsYunYingQsAd.getCurrentIndex(ads);
        int maxPages = AdsYunYingQsAd.getAdapter(ads).getCount();
        if (currentIndex < maxPages - 1) {
            ViewPager pager = AdsYunYingQsAd.getViewPager(ads);
            pager.setCurrentItem(currentIndex + 1);
            AdsYunYingQsAd.postIncrementIndex(ads);
        } else if (currentIndex >= maxPages - 1) {
            AdsYunYingQsAd.getViewPager(ads).setCurrentItem(0);
            AdsYunYingQsAd.setCurrentIndex(ads, 0);
        }
        // Removing pending posts first leaves a single scheduled run, so repeated runs do not
        // stack timers.
        if (AdsYunYingQsAd.getViewPager(ads).getHandler() != null) {
            AdsYunYingQsAd.getViewPager(ads).getHandler().removeCallbacks(AdsYunYingQsAd.getAutoScrollRunnable(ads));
        }
        AdsYunYingQsAd.getViewPager(ads).postDelayed(AdsYunYingQsAd.getAutoScrollRunnable(ads), 4000L);
    }
}

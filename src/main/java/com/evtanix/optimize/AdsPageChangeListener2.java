/*
 * Page-change listener for the ad banner that acts only on page selection. It reports the newly
 * shown item to the banner's event listener, moves the page indicator and redraws the banner.
 */
package com.evtanix.optimize;

import android.support.v4.view.ViewPager;

import com.evtanix.android.component.firstpage.qs.AdsYunYingQsAd;

/**
 * Handles ViewPager page changes of the ad banner: reports the shown item
 * and updates the page indicator.
 */
public class AdsPageChangeListener2 implements ViewPager.OnPageChangeListener {

    private final AdsYunYingQsAd ads;

    public AdsPageChangeListener2(AdsYunYingQsAd ads) {
        this.ads = ads;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int pos) {
        // Reports only when the item list exists, holds pos and a listener is set; the indicator
        // update below runs in every case.
        if (AdsYunYingQsAd.getItems(ads) != null && AdsYunYingQsAd.getItems(ads).size() > pos && ads.nodeEventListener != null) {
            ads.nodeEventListener.onItemClicked(AdsYunYingQsAd.getItems(ads).get(pos).linkUrl,
                    AdsYunYingQsAd.getItems(ads).get(pos).name);
        }
        AdsYunYingQsAd.getPageIndex(ads).setCurrentIndex(pos);
        ads.invalidate();
    }
}

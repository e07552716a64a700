package com.evtanix.optimize;

import com.evtanix.android.component.firstpage.qs.AdsYunYingQsAd;

/**
 * Rebuilds the ad views and notifies the adapter of the data change.
 */
public class AdsRefreshTask2 implements Runnable {

    private final AdsYunYingQsAd ads;

    public AdsRefreshTask2(AdsYunYingQsAd ads) {
        this.ads = ads;
    }

    @Override
    public void run() {
        // Clearing first stops buildDisplay from appending to the old views; the adapter is
        // notified only after the rebuild.
        AdsYunYingQsAd.getImageViews(ads).clear();
        ads.buildDisplay();
        AdsYunYingQsAd.getAdapter(ads).notifyDataSetChanged();
    }
}

/*
 * Plain data holder for one banner ad, created visible and enabled, whose sort order is kept as
 * text and parsed on demand.
 */
package com.evtanix.optimize;

import android.text.TextUtils;

import com.evtanix.android.component.firstpage.qs.AdsYunYingQsAd;

/**
 * A single ad banner item with image, link, name and sort order.
 */
public class AdsItem {

    final AdsYunYingQsAd ads;

    public String imageUrl;

    public String linkUrl;

    public String name;

    public boolean visible;

    public boolean enabled;

    public String sortOrderText;

    public AdsItem(AdsYunYingQsAd ads) {
        this.ads = ads;
        visible = true;
        enabled = true;
    }

    /**
     * Parses sortOrderText on every call; null, empty or non-numeric text such as "3a" gives 0, so
     * such items sort with order 0.
     */
    public int getSortOrder() {
        if (!TextUtils.isEmpty(sortOrderText)) {
            try {
                return Integer.parseInt(sortOrderText);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }
}

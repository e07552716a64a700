/*
 * Raw Comparator that casts both arguments to AdsItem and orders them ascending by parsed sort
 * order.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.firstpage.qs.AdsYunYingQsAd;

import java.util.Comparator;

/**
 * Compares two AdsItem instances based on sort order.
 */
public class AdsItemComparator implements Comparator {

    private final AdsYunYingQsAd ads;

    public AdsItemComparator(AdsYunYingQsAd ads) {
        this.ads = ads;
    }

    /**
     * Returns 1, -1 or 0 from explicit comparisons; for example, orders 5 and 2 give 1.
     */
    public int compareByOrder(AdsItem lhs, AdsItem rhs) {
        if (lhs.getSortOrder() > rhs.getSortOrder()) {
            return 1;
        } else if (lhs.getSortOrder() < rhs.getSortOrder()) {
            return -1;
        }
        return 0;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareByOrder((AdsItem) lhs, (AdsItem) rhs);
    }
}

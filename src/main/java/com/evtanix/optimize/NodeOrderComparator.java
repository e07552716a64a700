/*
 * Sorts FirstPageEntry objects by position in ascending order. Entries with equal positions
 * compare as 0, so a stable sort keeps them in their incoming order.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.firstpage.qs.FirstpageNodeCreatorQs;

import java.util.Comparator;

/**
 * Orders the first page's nodes by their position, top first.
 */
public class NodeOrderComparator implements Comparator<FirstPageEntry> {

    private final FirstpageNodeCreatorQs creator;

    public NodeOrderComparator(FirstpageNodeCreatorQs creator) {
        this.creator = creator;
    }

    @Override
    public int compare(FirstPageEntry lhs, FirstPageEntry rhs) {
        // Explicit comparison avoids subtraction overflow. Integer.MIN_VALUE minus 1 would wrap to
        // a large positive value and give the wrong sign.
        return lhs.position < rhs.position ? -1 : (lhs.position == rhs.position ? 0 : 1);
    }
}

/*
 * Raw Comparator that casts both arguments to EntryItem and sorts them ascending by their position
 * field.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.firstpage.qs.EntryListQs;

import java.util.Comparator;

/**
 * Compares EntryItem instances by their order field.
 */
public class EntryItemComparator implements Comparator {

    private final EntryListQs qs;

    public EntryItemComparator(EntryListQs qs) {
        this.qs = qs;
    }

    public int compareByIndex(EntryItem lhs, EntryItem rhs) {
        // Explicit comparisons give -1, 0 or 1; for example, positions 2 and 7 give -1.
        return (lhs.position < rhs.position) ? -1 : (lhs.position == rhs.position ? 0 : 1);
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareByIndex((EntryItem) lhs, (EntryItem) rhs);
    }
}

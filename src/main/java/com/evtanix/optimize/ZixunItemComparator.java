/*
 * Sorts ZixunItem entries by ascending order. Comparing with < and == instead of subtracting keeps
 * extreme values in order. A non-ZixunItem argument throws ClassCastException.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.firstpage.qs.TZCKZixunNodeQs;

import java.util.Comparator;

public class ZixunItemComparator implements Comparator {
    final TZCKZixunNodeQs node;

    public ZixunItemComparator(TZCKZixunNodeQs node) {
        this.node = node;
    }

    public int compareByOrder(ZixunItem item1, ZixunItem item2) {
        return item1.order < item2.order ? -1 : item1.order == item2.order ? 0 : 1;
    }

    @Override
    public int compare(Object item1, Object item2) {
        return compareByOrder((ZixunItem) item1, (ZixunItem) item2);
    }
}

/*
 * One list entry: its shown title, the tag set on its view, and the order used for sorting.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.firstpage.qs.TZCKZixunNodeQs;

public class ZixunItem {
    final TZCKZixunNodeQs node;
    public int order;
    public String tag;
    public String title;

    public ZixunItem(TZCKZixunNodeQs node) {
        this.node = node;
    }
}

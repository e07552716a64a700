/*
 * One first-page entry: an icon resource, a title, the id passed to requestPage on click, and a
 * comment line that starts empty.
 */
package com.evtanix.optimize;

import com.evtanix.android.weituo.component.rzrq.RzrqFirstPageForZszq;

public class ZszqEntryItem {
    final RzrqFirstPageForZszq page;
    int iconRes;
    String title;
    int id;
    String comment;

    public ZszqEntryItem(RzrqFirstPageForZszq page, int iconRes, String title, int id) {
        this.page = page;
        this.iconRes = iconRes;
        this.title = title;
        this.id = id;
        this.comment = "";
    }

}

package com.evtanix.optimize;

import com.evtanix.android.component.zheshang.WeituoFirstPageForZs;

/**
 * An entry of the trading tab's grid or list (WeituoFirstPageForZs): its title, icon url, second line, the lowest
 * app version that offers it, the page it opens, and the buried-point code/name and notice icon key of its url.
 */
public class EntryItem2 {
    final WeituoFirstPageForZs page;
    public String title;
    public String imgUrl;
    public String secondTitle;
    public String version;
    public int pageId = -1;
    public String bcode;
    public String bname;
    public String notice;

    public EntryItem2(WeituoFirstPageForZs page) {
        this.page = page;
    }
}

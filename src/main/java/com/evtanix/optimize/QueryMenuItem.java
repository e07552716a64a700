/*
 * Plain entry for QueryMenuAdapter: a title, a type in which 0 marks a section header, and the
 * query page it belongs to.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.zheshang.WeituoQueryForZheshang;

public class QueryMenuItem {


    public String title;
    public int type;
    final WeituoQueryForZheshang page;

    public QueryMenuItem(WeituoQueryForZheshang page,String title, int type) {
        this.page = page;
        this.title = title;
        this.type = type;
    }
}

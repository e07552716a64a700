/*
 * One row for FirstPageMenuAdapter: its text, plus a type that picks both the layout and whether
 * the row is enabled.
 */
package com.evtanix.optimize;

import com.evtanix.android.weituo.component.rzrq.RzrqFirstPage;

public class FirstPageMenuItem {
    final RzrqFirstPage page;
    public String title;  // 页面展示名称
    public int type;  // 类型，0表示分组标题，其他表示菜单项

    public FirstPageMenuItem(RzrqFirstPage page, String title, int type) {
        this.page = page;
        this.title = title;
        this.type = type;
    }
}

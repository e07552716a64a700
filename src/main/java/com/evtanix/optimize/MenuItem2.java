/*
 * Menu entry with title text and a type; MenuAdapter treats type 0 as a disabled section title and
 * any other value as a clickable row.
 */
package com.evtanix.optimize;

import com.evtanix.android.view.base.MenuListView;

public class MenuItem2 {

    final MenuListView owner;

    public String title;
    public int type;

    public MenuItem2(MenuListView owner, String title, int type) {
        this.owner = owner;
        this.title = title;
        this.type = type;
    }
}

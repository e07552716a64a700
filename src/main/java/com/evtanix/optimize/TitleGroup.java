/*
 * One forum group for the page's title list: a display title, a code and the items under it. All
 * fields start null until set. TitleGroupHolder's default group has code "" and two items, and
 * TitleAdapter reads only the title.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.push.PushMessagePage;

import java.util.ArrayList;

public class TitleGroup {

    private ArrayList<TitleItem> items;

    private String title;

    private String code;

    final PushMessagePage page;

    public TitleGroup(PushMessagePage pushMessagePage) {
        this.page = pushMessagePage;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setItems(ArrayList<TitleItem> items) {
        this.items = items;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public ArrayList<TitleItem> getItems() {
        return items;
    }
}

package com.evtanix.optimize;

import com.evtanix.android.component.push.PushMessagePage;

import java.util.ArrayList;

/**
 * A titled, coded group of TitleItems. TitleAdapter shows only the title. items stays null until
 * setItems is called.
 */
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

    public void setTitle(String title1) {
        title = title1;
    }

    public void setItems(ArrayList<TitleItem> items1) {
        items = items1;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code1) {
        code = code1;
    }

    public ArrayList<TitleItem> getItems() {
        return items;
    }
}

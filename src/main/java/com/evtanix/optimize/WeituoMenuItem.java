package com.evtanix.optimize;

/**
 * One entry of a trade menu list (MenuListViewWeituo), parsed from "label:type:subType": type 0 is a
 * header row; type is the page it opens, subType (-1 = none) the sub type sent with it.
 */
public class WeituoMenuItem {

    public String title;
    public int type;
    public int subType;

    public WeituoMenuItem(String title, int type, int subType) {
        this.title = title;
        this.type = type;
        this.subType = subType;
    }
}

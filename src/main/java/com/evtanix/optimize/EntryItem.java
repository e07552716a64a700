package com.evtanix.optimize;

/**
 * One icon of the home page's entry list (parsed by EntryListQs.parseAndFilterItems).
 */
public class EntryItem {
    public String title;
    public String imgUrl;
    public String pic;
    public String jumpUrl;
    public int position;
    public String version;
    public int sversion;
    public int eversion;
    public String tjid;
}

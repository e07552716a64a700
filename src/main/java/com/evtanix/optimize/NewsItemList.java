package com.evtanix.optimize;

import java.util.ArrayList;
import java.util.List;

/** The news items a parser read from one payload (TouTiaoNewsParser). */
public class NewsItemList extends NewsDataModel {

    private final List<NewsItem> items = new ArrayList<NewsItem>();

    public void addItem(NewsItem item) {
        items.add(item);
    }

    public List<NewsItem> getItems() {
        return items;
    }
}

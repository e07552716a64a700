/*
 * Mutable holder that a list fills through setters and the news page reads back through getters.
 * No field is checked or derived, so any field that is never set stays null, 0 or false. Every
 * setter simply replaces the value it holds.
 */
package com.evtanix.optimize;

/** The news item a list hands to the news page (2209): where it came from and what to load. */
public class NewsContent {
    private int position;
    private String url;
    private String stockName;
    private String title;
    /**
     * Stays false when the sender never marks the item as coming from a list.
     */
    private boolean fromList;
    /**
     * Stays 0 when no type is set.
     */
    private int newsType;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isFromList() {
        return fromList;
    }

    public void setFromList(boolean fromList) {
        this.fromList = fromList;
    }

    public int getNewsType() {
        return newsType;
    }

    public void setNewsType(int newsType) {
        this.newsType = newsType;
    }
}

package com.evtanix.optimize;

/** A stock of the search history (hx_searchlog): new SearchLogItem(code, name, pinyin, market id). */
public class SearchLogItem extends StockInfo {

    public SearchLogItem(String code, String name, String pinyin, int market) {
        super(name, code, String.valueOf(market));
        this.pinyin = pinyin;
    }
}

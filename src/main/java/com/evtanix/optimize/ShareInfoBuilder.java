package com.evtanix.optimize;

/** The share's extra: which stock of which page is shared ("name,code,page"). */
public class ShareInfoBuilder {
    public static String build(String stockName, String stockCode, int pageId) {
        return stockName + "," + stockCode + "," + pageId;
    }
}

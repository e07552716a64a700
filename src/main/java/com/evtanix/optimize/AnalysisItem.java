package com.evtanix.optimize;

import com.evtanix.android.component.ZTAnalysisPage;

import java.util.ArrayList;

/** One limit-up group of the analysis list: its sector code, name and rate, its stocks and its news. */
public class AnalysisItem {
    public String code;
    public String name;
    public double rate;
    public ArrayList<StockItem> stocks;
    public NewsItem2 news;
    final ZTAnalysisPage page;

    public AnalysisItem(ZTAnalysisPage page) {
        this.page = page;
    }
}

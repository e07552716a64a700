package com.evtanix.optimize;

import com.evtanix.android.component.ZTAnalysisPage;

/** The news behind a limit-up group: its title, sequence number, article title and type, summary, url and date. */
public class NewsItem2 {
    public String title;
    public String seq;
    public String contentTitle;
    public String contentType;
    public String summ;
    public String url;
    public String date;
    final ZTAnalysisPage page;

    public NewsItem2(ZTAnalysisPage page) {
        this.page = page;
    }
}

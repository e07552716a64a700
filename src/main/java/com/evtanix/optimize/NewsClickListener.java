package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.component.ZTAnalysisPage;

/** A tap on a limit-up group's news opens the article in the in-app browser. */
public class NewsClickListener implements View.OnClickListener {
    final ZTAnalysisPage page;
    final NewsItem2 news;
    final AnalysisItem item;

    public NewsClickListener(ZTAnalysisPage page, NewsItem2 news, AnalysisItem item) {
        this.page = page;
        this.news = news;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        new WebViewLauncher(page.getContext()).open(news.url);
    }
}

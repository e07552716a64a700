package com.evtanix.optimize;

import android.widget.ListView;

import com.evtanix.android.component.ZTAnalysisPage;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/** Pulling the limit-up analysis list down asks for the list again. */
public class ListRefreshListener implements RefreshListener<ListView> {
    final ZTAnalysisPage page;

    public ListRefreshListener(ZTAnalysisPage page) {
        this.page = page;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        ZTAnalysisPage.accessRequestNews(page);
    }
}

package com.evtanix.optimize;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.evtanix.android.component.NewsZixuan;

import java.util.List;

/**
 * Updates a self-stock news list on the UI thread: 4 shows a first page (obj: its rows), 5 appends a
 * further page, 1 and 2 end a load and a pull-down refresh, 3 an empty first load. After each the
 * loading footer stays while pages remain and goes once the last page is shown.
 */
public class NewsHandler extends Handler {
    final NewsZixuan list;

    public NewsHandler(NewsZixuan list) {
        this.list = list;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        NewsAdapter adapter = NewsZixuan.getAdapter(list);
        switch (msg.what) {
            case 4:
                adapter.setData((List<NewsItem>) msg.obj);
                adapter.notifyDataSetChanged();
                break;
            case 5:
                adapter.addData((List<NewsItem>) msg.obj);
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
        View footer = NewsZixuan.getFooterView(list);
        boolean morePages = NewsZixuan.getPageIndex(list) < NewsZixuan.getPageCount(list)
                && NewsZixuan.getTotalCount(list) > adapter.getCount();
        if (morePages && list.getFooterViewsCount() == 0) {
            list.addFooterView(footer);
        } else if (!morePages && list.getFooterViewsCount() > 0) {
            list.removeFooterView(footer);
        }
    }
}

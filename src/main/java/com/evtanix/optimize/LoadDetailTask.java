/*
 * Shows a NewsItem from the RuntimeParam in the detail view after storing it via
 * ZiXunDetailXINan.a: type "pdf" goes to loadPDF with title, formatted time and FILE_SERVER_URL
 * plus the PDF path; any other type shows title and time with empty content, then passes the
 * content URL and the handler from ZiXunDetailXINan.c to ZiXunDetailXINan.a.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.xinan.ZiXunDetailXINan;

public class LoadDetailTask implements Runnable {

    final ZiXunDetailXINan detailView;
    final RuntimeParam item;

    public LoadDetailTask(ZiXunDetailXINan detailView, RuntimeParam item) {
        super();
        this.detailView = detailView;
        this.item = item;
    }

    @Override
    public void run() {
        // getValue must return a NewsItem, or the cast throws ClassCastException.
        ZiXunDetailXINan.a(detailView, (NewsItem) item.getValue());
        // Calling equals on the literal sends a null type to the else branch instead of throwing.
        if ("pdf".equals(ZiXunDetailXINan.a(detailView).getType())) {
            ZiXunDetailXINan.b(detailView).loadPDF(ZiXunDetailXINan.a(detailView).getTitle(),
                    NewsTextUtil.formatTime(ZiXunDetailXINan.a(detailView).getTime()),
                    AppConstants.FILE_SERVER_URL + ZiXunDetailXINan.a(detailView).getPdfPath());
        } else {
            ZiXunDetailXINan.b(detailView).loadContent(ZiXunDetailXINan.a(detailView).getTitle(),
                    NewsTextUtil.formatTime(ZiXunDetailXINan.a(detailView).getTime()), "");
            ZiXunDetailXINan.a(detailView, ZiXunDetailXINan.a(detailView).getContentUrl(),
                    ZiXunDetailXINan.c(detailView));
        }
    }

}

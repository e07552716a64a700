/*
 * Runnable that loads the URL given at construction into the mall first page's browser each time
 * it runs.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.zheshang.MallFirstPageForZheshang;

public class MallLoadUrlRunnable implements Runnable {

    final String url;
    final MallFirstPageForZheshang page;

    public MallLoadUrlRunnable(MallFirstPageForZheshang firstPage, String url) {
        page = firstPage;
        this.url = url;
    }

    @Override
    public void run() {
        page.browser.loadUrl(url);
    }
}

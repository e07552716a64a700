package com.evtanix.optimize;

import com.evtanix.android.weituo.component.ggqq.StockOptionCheDanList;

/** A message to StockOptionCheDanList (a cancel's result, or the session's end) in a dialog, on the UI thread. */
public class PushUpdateRunnable implements Runnable {
    final StockOptionCheDanList list;
    final int type;
    final String title;
    final String content;

    public PushUpdateRunnable(StockOptionCheDanList list, int type, String title, String content) {
        this.list = list;
        this.type = type;
        this.title = title;
        this.content = content;
    }

    @Override
    public void run() {
        StockOptionCheDanList.showAlertDialogOf(list, type, title, content);
    }
}

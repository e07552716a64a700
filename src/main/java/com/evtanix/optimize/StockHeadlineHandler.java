package com.evtanix.optimize;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtanix.android.component.StockHeadline;

/** Shows the server's text notices (message 0, a NamedItem) of the stock page's headline. */
public class StockHeadlineHandler extends Handler {
    private final StockHeadline headline;

    public StockHeadlineHandler(StockHeadline headline) {
        super(Looper.getMainLooper());
        this.headline = headline;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0 && msg.obj instanceof NamedItem) {
            StockHeadline.showHeadlineNotice(headline, (NamedItem) msg.obj);
        }
    }
}

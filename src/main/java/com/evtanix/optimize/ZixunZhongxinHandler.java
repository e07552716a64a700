package com.evtanix.optimize;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtanix.android.component.ZixunZhongxinSW;

/** The news centre's messages on the main thread: 1 loads its url from the passport, 2 shows the error text in obj. */
public class ZixunZhongxinHandler extends Handler {
    private final ZixunZhongxinSW page;

    public ZixunZhongxinHandler(ZixunZhongxinSW page, Looper looper) {
        super(looper != null ? looper : Looper.getMainLooper());
        this.page = page;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            ZixunZhongxinSW.getWebView(page).loadUrl(ZixunZhongxinSW.getNewsUrl(page));
        } else if (msg.what == 2) {
            ZixunZhongxinSW.showAlert(page, (String) msg.obj);
        }
    }
}

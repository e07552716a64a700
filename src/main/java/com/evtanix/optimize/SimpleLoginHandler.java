package com.evtanix.optimize;

import android.os.Handler;
import android.os.Looper;

import com.evtanix.android.weituo.component.SimpleWeituoLogin;

/** The quick re-login page's handler on the main thread. */
public class SimpleLoginHandler extends Handler {
    final SimpleWeituoLogin page;

    public SimpleLoginHandler(SimpleWeituoLogin page) {
        super(Looper.getMainLooper());
        this.page = page;
    }
}

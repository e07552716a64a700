package com.evtanix.optimize;

import android.content.Context;

/** Opens a URL in the app's in-app browser page (frame 2804, runtime param 19: the url). */
public class WebViewLauncher {

    static final int BROWSER_FRAME = 2804;

    private final Context context;

    public WebViewLauncher(Context context) {
        this.context = context;
    }

    public void open(String url) {
        RequestMessage open = new RequestMessage(1, BROWSER_FRAME);
        open.setParam(new RuntimeParam(19, url));
        RequestDispatcher.registerListener(open);
    }
}

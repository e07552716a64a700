package com.evtanix.optimize;

import android.content.Context;

/** Receives the commands a web page sends as "action=" URLs (see PageRequester). */
public interface JsEventListener {
    void handleEvent(String name, String[] args, Context context);
}

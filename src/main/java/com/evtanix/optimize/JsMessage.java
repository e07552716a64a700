package com.evtanix.optimize;

import com.evtanix.android.component.webjs.GetUserInfoByRsa;

/** A parsed GetUserInfoByRsa call: which info (hq/wt), fetch or login, and the url to come back to. */
public class JsMessage {
    public final GetUserInfoByRsa owner;
    public String infoType;
    public String callType;
    public String callbackUrl;

    public JsMessage(GetUserInfoByRsa owner) {
        this.owner = owner;
    }
}

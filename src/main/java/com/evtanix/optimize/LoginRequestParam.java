package com.evtanix.optimize;

/** A trade login asked for by a web page: the page url to come back to and the screen that asked. */
public class LoginRequestParam {
    public final String callbackUrl;
    public final int screenId;

    public LoginRequestParam(String callbackUrl, int screenId) {
        this.callbackUrl = callbackUrl;
        this.screenId = screenId;
    }
}

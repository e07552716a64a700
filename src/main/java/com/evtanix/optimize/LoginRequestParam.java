package com.evtanix.optimize;

/**
 * A trade login asked for by a web page: the page url to come back to and the screen that asked. The trading home
 * hands it to its login view, which goes on with it after the login: the page url opens in the web activity, as a
 * login's callback url does.
 */
public class LoginRequestParam implements EQParamCarrier {
    public final String callbackUrl;
    public final int screenId;

    public LoginRequestParam(String callbackUrl, int screenId) {
        this.callbackUrl = callbackUrl;
        this.screenId = screenId;
    }

    @Override
    public void proceed(boolean cancelled) {
        if (!cancelled && callbackUrl != null && callbackUrl.length() > 0) {
            MiddlewareProxy.executeDialogRequest(new DialogRequest(1, 1, false, callbackUrl));
        }
    }

    @Override
    public void setBackPressed(boolean backPressed) {
    }
}

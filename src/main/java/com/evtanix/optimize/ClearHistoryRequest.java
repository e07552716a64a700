package com.evtanix.optimize;

/** Asks the web pages that registered with the activity host to clear their history and go home. */
public class ClearHistoryRequest {

    public void request() {
        AppInfo host = MiddlewareProxy.getActivityHost();
        if (host instanceof JsInterfaceHost) {
            ((JsInterfaceHost) host).notifyCallbacks(true);
        }
    }
}

package com.evtanix.optimize;

/** Hands a UI action (open a page, ...) to the frame core, as MiddlewareProxy.executeRequest does. */
public class RequestQueue {

    public static void post(RequestMessage message) {
        MiddlewareProxy.executeRequest(message);
    }
}

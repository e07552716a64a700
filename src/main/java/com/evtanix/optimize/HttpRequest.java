package com.evtanix.optimize;

/** A GET request for HttpLoader; isAsync false runs it on the caller's thread. */
public class HttpRequest {
    private final String url;
    public boolean isAsync = true;

    public HttpRequest(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}

package com.evtanix.optimize;

import java.util.List;

/** A tech as the user set it up: its entry in the shown list and its parameter names in order. */
public class IndexSelection {
    public final RequestData request;
    public final List<String> keys;

    public IndexSelection(RequestData request, List<String> keys) {
        this.request = request;
        this.keys = keys;
    }
}

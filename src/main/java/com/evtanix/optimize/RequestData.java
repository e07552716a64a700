/*
 * Holds a URL and parameter map tied to a TechDataManager. The one-argument constructor leaves
 * both null, and the three-argument one stores a raw HashMap as-is.
 */
package com.evtanix.optimize;

import java.util.HashMap;

public class RequestData {

    final TechDataManager owner;

    String url;
    HashMap<String, String> params;

    public RequestData(TechDataManager owner) {
        this.owner = owner;
    }

    public RequestData(TechDataManager owner, String url, HashMap params) {
        this.owner = owner;
        this.url = url;
        this.params = params;
    }

    public String getUrl() {
        return url;
    }

    public HashMap<String, String> getParams() {
        return params;
    }

}

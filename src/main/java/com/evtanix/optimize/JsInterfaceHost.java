package com.evtanix.optimize;

/**
 * An activity host that keeps web pages' result callbacks by name (e.g. "Mall", "Net") and tells
 * them all a result (e.g. that a product page opened with its history to be cleared).
 */
public interface JsInterfaceHost {

    void addCallback(RiskTestCallback callback, String name);

    void removeCallback(String name);

    void notifyCallbacks(boolean result);
}

package com.evtanix.optimize;

/** Result of an HttpLoader request; called on the loader's worker thread. */
public interface HttpCallback {
    void onSuccess(byte[] body, String charset);

    void onError(Object request, String error);

    void onTimeout(Object request, String info);
}

/*
 * Callback that CtrlRequest calls once with its reply, after it has unregistered itself.
 */
package com.evtanix.optimize;

/**
 * CtrlRequest 的响应回调。
 */
public interface ResponseCallback {
    void onResponse(BaseResponse response);
}

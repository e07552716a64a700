/*
 * Fluent request wrapper: the caller sets a RequestMessage, attaches its parameter and auto-login
 * flag to that message, and execute hands the message to MiddlewareProxy.dispatch.
 */
package com.evtanix.optimize;

/**
 * 动作请求 — 通过 MiddlewareProxy.dispatch() 发送的标准请求。
 *
 * 用法:
 *   new ActionRequest()
 *       .setRequest(requestMessage)
 *       .setParam(requestParam)
 *       .setAutoLogin(true)
 *       .execute();
 */
public class ActionRequest extends BaseRequest {

    /**
     * setParam and setAutoLogin write into this message, so setRequest must be called first; if it
     * has not been, those two setters do nothing.
     */
    private RequestMessage request;

    public ActionRequest setRequest(RequestMessage request) {
        this.request = request;
        return this;
    }

    public ActionRequest setParam(RequestParam2 param) {
        if (request != null && param != null) {
            request.setParam(param);
        }
        return this;
    }

    public ActionRequest setAutoLogin(boolean autoLogin) {
        if (request != null) {
            request.setAutoLogin(autoLogin);
        }
        return this;
    }

    @Override
    public void execute() {
        // With no message set, execute does nothing.
        if (request != null) {
            MiddlewareProxy.dispatch(request);
        }
    }

}

/*
 * Control request that registers itself in InstanceRegistry to obtain an instance id. It sends
 * that id, the request type and the control string through MiddlewareProxy.request. When the reply
 * arrives at receive, it unregisters and hands the reply to the callback.
 */
package com.evtanix.optimize;

/**
 * 控件请求 — 通过 MiddlewareProxy.request(2601, type, instanceId, params) 发送的请求。
 *
 * 用法:
 *   new CtrlRequest()
 *       .setRequestType(1989)
 *       .setCtrlParams("reqctrl=2020\n")
 *       .setCallback(response -> { ... })
 *       .execute();
 */
public class CtrlRequest extends BaseRequest implements DataReceiver {

    private int requestType = 0;
    private String ctrlParams;
    private ResponseCallback callback;
    /**
     * Function id sent with every control request; no setter changes it.
     */
    private int functionId = 2601;

    private int registerAndGetId() {
        int id = -1;
        try {
            id = InstanceRegistry.register(this);
        } catch (RequestException e) {
            e.printStackTrace();
        }
        // A registration failure is printed and leaves the id at -1, which execute still sends.
        return id;
    }

    private void unregister() {
        InstanceRegistry.unregister(this);
    }

    public CtrlRequest setRequestType(int requestType) {
        this.requestType = requestType;
        return this;
    }

    public CtrlRequest setCallback(ResponseCallback callback) {
        this.callback = callback;
        return this;
    }

    public CtrlRequest setCtrlParams(String ctrlParams) {
        this.ctrlParams = ctrlParams;
        return this;
    }

    @Override
    public void execute() {
        // A request type of 0 means none was set, so nothing is registered or sent.
        if (requestType != 0) {
            int instanceId = registerAndGetId();
            MiddlewareProxy.request(functionId, requestType, instanceId, ctrlParams);
        }
    }

    @Override
    protected int getLoginLevel() {
        // Level 1 makes BaseRequest.onResult notify the login listener instead of executing when
        // the login result is 1.
        return 1;
    }

    // --- DataReceiver 回调处理 ---

    @Override
    public void receive(QuoteBase response) {
        // 先注销
        unregister();
        // Unregistering happens first, so the callback runs after this instance has left the
        // registry; a null callback just drops the response.
        if (callback != null) {
            callback.onResponse(response);
        }
    }

    @Override
    public void request() {
    }
}

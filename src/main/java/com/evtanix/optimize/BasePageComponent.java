/*
 * Base for page components that receive server responses and pass them to subclass hooks on the
 * handler's thread. The constructor makes a ComponentMessageHandler, then registers with
 * HostSupport to get a session id and calls initContent. receive wraps each response in a Message
 * with a what code (1 for DataTableSource, 2 for NetDataResponse, 3 for NetErrorResponse), and
 * ComponentMessageHandler turns it back into a call to handleTableData, handleCtrlData or
 * handleTextData. request and sendRequest pass the function id, channel id and session id to
 * RequestDispatcher, and onRemove unregisters and drops pending messages.
 */
package com.evtanix.optimize;

import android.os.Message;

public abstract class BasePageComponent implements PageComponent, DataReceiver {
    /**
     * Stays -1 when HostSupport.register throws NetException, because register only prints the
     * error; requests then go out with -1.
     */
    protected int sessionId = -1;
    /**
     * 消息中心
     */
    protected ComponentMessageHandler handler;
    /**
     * 功能号
     */
    public int functionId = 3640;
    /**
     * 频道号
     */
    public int channelId = -1;
    /**
     * 固定的请求数据
     */
    public String requestContent = "";

    public BasePageComponent() {
        // The handler binds to the Looper of the constructing thread, so the hooks run there;
        // initContent runs inside this constructor, before any subclass field initializers have
        // run.
        this.handler = new ComponentMessageHandler(this);
        this.onPageFinishInflate();
    }

    @Override
    public void onPageFinishInflate() {
        /**
         * 注册接收器用来接收服务器返回数据
         */
        register();
        /**
         * 初始化内容
         */
        initContent();
    }

    /**
     * 抽象方法
     */
    public abstract void initContent();

    @Override
    public void receive(BaseResponse response) {
        if (response instanceof DataTableSource) {
            DataTableSource table = (DataTableSource) response;
            Message message = new Message();
            message.what = 1;
            message.obj = table;
            this.handler.sendMessage(message);
        } else if (response instanceof NetDataResponse) {
            Message message = new Message();
            message.what = 2;
            message.obj = response;
            this.handler.sendMessage(message);
        } else if (response instanceof NetErrorResponse) {
            Message message = new Message();
            message.what = 3;
            message.obj = response;
            this.handler.sendMessage(message);
        }
    }

    /**
     * 向服务器请求数据
     */
    @Override
    public void request() {
        // channelId starts at -1, so request sends nothing until a subclass sets it.
        if (functionId != -1 && channelId != -1) {
            sendRequest(requestContent);
        }
    }

    @Override
    public void onForeground() {
    }

    @Override
    public void onBackground() {

    }

    @Override
    public void onActivity() {
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }

    @Override
    public void parseRuntimeParam(RuntimeParam param) {

    }

    @Override
    public void onRemove() {
        HostSupport.unregister(this);
        // Passing null removes every pending callback and message, so a response already queued
        // does not reach a handle hook after removal.
        this.handler.removeCallbacksAndMessages(null);
    }

    /**
     * 注册接收器
     */
    private void register() {
        handler = new ComponentMessageHandler(this);
        try {
            sessionId = HostSupport.register(this);
        } catch (NetException e) {
            e.printStackTrace();
        }
    }

    public void sendRequest(String requestContent) {
        RequestDispatcher.request(functionId, channelId, sessionId, requestContent);
    }

    public void sendRequest(int functionId, int channelId, String requestContent) {
        RequestDispatcher.request(functionId, channelId, sessionId, requestContent);
    }

    public void handleTableData(DataTableSource data) {
    }

    public void handleCtrlData(NetDataResponse data) {
    }

    public void handleTextData(NetErrorResponse data) {
    }
}

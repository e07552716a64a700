/*
 * Sends a web page's url request through the quote server and answers the page's JavaScript
 * callback with the reply. request() builds the body and registers this task; receive()
 * unregisters it and turns the reply into a JSON response through buildResponse. getRequestText
 * and buildResponse are the points a subclass can change.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.webjs.CommonUrlTransfer;
import com.evtanix.android.webviewjsinterface.BaseJavaScriptInterface;

import org.json.JSONObject;

/**
 * A web page's HTTP request passed through the quote server (page 1313 of the page's frame, the
 * body "host=..\r\nflag=get|post\r\nurl=.."). The reply's payload text goes back to the page with
 * code 1; anything else gives code 0.
 */
public class CommonUrlRequestTask implements DataReceiver {
    public static final int PAGE_HOST_PROXY = 1313;
    public static final int CODE_SUCCESS = 1;
    public static final int CODE_FAIL = 0;

    protected final BaseJavaScriptInterface iface;
    private final int frameId;
    private final String host;
    private final String requestText;
    private final String flag;
    private String callbackId;

    public CommonUrlRequestTask(CommonUrlTransfer iface, int frameId, String host, String requestText, String flag) {
        this((BaseJavaScriptInterface) iface, frameId, host, requestText, flag);
    }

    protected CommonUrlRequestTask(BaseJavaScriptInterface iface, int frameId, String host, String requestText,
                                   String flag) {
        this.iface = iface;
        this.frameId = frameId;
        this.host = host;
        this.requestText = requestText;
        this.flag = flag;
    }

    protected String getRequestText() {
        return requestText;
    }

    /**
     * The cast needs iface to be a CommonUrlTransfer, which the public constructor ensures; a
     * subclass built with another interface type must override this.
     */
    protected JSONObject buildResponse(String content, int code) {
        return ((CommonUrlTransfer) iface).getResponseJsonObj(content, code);
    }

    @Override
    public void request() {
        StringBuilder body = new StringBuilder("host=").append(host).append("\r\n");
        // A null or empty flag leaves that line out. For host a, flag get and url /x the body is
        // host=a\r\nflag=get\r\nurl=/x.
        if (flag != null && flag.length() > 0) {
            body.append("flag=").append(flag).append("\r\n");
        }
        body.append("url=").append(getRequestText());
        callbackId = iface.getCallbackId(); // the call's own callback: the page may call again before the answer
        MiddlewareProxy.request(frameId, PAGE_HOST_PROXY, InstanceRegistry.register(this), body.toString());
    }

    @Override
    public void receive(QuoteBase data) {
        // The task is unregistered first, on success and failure alike.
        InstanceRegistry.unregister(this);
        if (data instanceof PayloadRecord && ((PayloadRecord) data).getData() != null) {
            String content;
            try {
                content = new String(((PayloadRecord) data).getData(), "UTF-8");
            } catch (Exception e) {
                // A decode failure still reports success, with empty content.
                content = "";
            }
            iface.onActionCallBack(callbackId, buildResponse(content, CODE_SUCCESS));
        } else {
            // Any other reply, including a PayloadRecord without data, gives null content with
            // code 0.
            iface.onActionCallBack(callbackId, buildResponse(null, CODE_FAIL));
        }
    }
}

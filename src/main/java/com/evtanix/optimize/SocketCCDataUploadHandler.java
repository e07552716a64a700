/*
 * Turns YKUserDataLoader's result messages into one callback on SocketCCDataUpload, on whatever
 * Looper the handler was built with; messages with any other code are ignored.
 */
package com.evtanix.optimize;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtanix.android.component.webjs.SocketCCDataUpload;

import org.json.JSONObject;

/**
 * Answers socketCCDataUpload's account-data call from YKUserDataLoader's messages: 1001 (loaded)
 * gives code 1 with {qsid, zjzh}, 1000 (failed) code 0 with the server's text.
 */
public class SocketCCDataUploadHandler extends Handler {
    private final SocketCCDataUpload owner;

    public SocketCCDataUploadHandler(SocketCCDataUpload owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1001) {
            JSONObject account = new JSONObject();
            // A missing bundle value gives null, and JSONObject.put with null removes that key, so
            // the reply may lack qsid or zjzh and can even be "{}".
            try {
                account.put("qsid", msg.getData().getString("qsid"));
                account.put("zjzh", msg.getData().getString("zjzh"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            owner.onActionCallBack(owner.getResponseJsonObj(account.toString(), 1));
        } else if (msg.what == 1000) {
            // msg.obj must be a String (or null), or the cast throws a ClassCastException.
            owner.onActionCallBack(owner.getResponseJsonObj((String) msg.obj, 0));
        }
    }
}

/*
 * Binds a SocketCCDataUpload to the common url request task; getRequestText and buildResponse both
 * cast the stored iface back to that type, which the constructor alone supplies.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.webjs.SocketCCDataUpload;

import org.json.JSONObject;

/** socketCCDataUpload's request: its requestText posted through the quote server (host ccdata). */
public class UploadClient extends CommonUrlRequestTask {
    public static final int FRAME_ID = 2104;

    public UploadClient(SocketCCDataUpload iface) {
        super(iface, FRAME_ID, "ccdata", null, "post");
    }

    @Override
    protected String getRequestText() {
        // Read at each call, so the upload object's current request text is sent, not one captured
        // at construction.
        return ((SocketCCDataUpload) iface).mRequestText;
    }

    @Override
    protected JSONObject buildResponse(String content, int code) {
        // Reply building is left to the upload object, which gets both the body and the result
        // code.
        return ((SocketCCDataUpload) iface).getResponseJsonObj(content, code);
    }
}

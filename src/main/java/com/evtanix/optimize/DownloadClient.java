/*
 * Builds a CommonUrlRequestTask for a SocketCCDataDownload, passing frame 2104, host "ccdata" and
 * method "get" to the parent; both the request text and the reply's JSON are delegated back to
 * that interface.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.webjs.SocketCCDataDownload;

import org.json.JSONObject;

/** socketCCDataDownload's request: its requestText fetched through the quote server (host ccdata). */
public class DownloadClient extends CommonUrlRequestTask {
    public static final int FRAME_ID = 2104;

    public DownloadClient(SocketCCDataDownload iface) {
        super(iface, FRAME_ID, "ccdata", null, "get");
    }

    @Override
    protected String getRequestText() {
        return ((SocketCCDataDownload) iface).mRequestText;
    }

    @Override
    protected JSONObject buildResponse(String content, int code) {
        return ((SocketCCDataDownload) iface).getResponseJsonObj(content, code);
    }
}

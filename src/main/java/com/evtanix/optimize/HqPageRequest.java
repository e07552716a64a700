package com.evtanix.optimize;

/** RequestPacket under the name the quote tables use. */
public class HqPageRequest extends RequestPacket {

    public HqPageRequest(int actionType, int pageId, byte requestType, String market) {
        super(actionType, pageId, requestType, market);
    }
}

package com.evtanix.optimize;

/** RequestMessage under the name some callers use. */
public class ActionPacket extends FrameTarget {

    public ActionPacket(int actionType, int pageId) {
        super(actionType, pageId);
    }
}

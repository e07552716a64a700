package com.evtanix.optimize;

/** RequestMessage under the name the callers give an ActionPacket they send (FrameTarget f = new ActionPacket(...)). */
public class FrameTarget extends RequestMessage {

    public FrameTarget(int actionType, int pageId) {
        super(actionType, pageId);
    }
}

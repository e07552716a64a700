package com.evtanix.optimize;

/** Kinds of share message that MessageFactory builds. */
public final class MessageType {

    /** A link shared as text. */
    public static final int CODE = 0;

    private MessageType() {
    }
}

package com.evtanix.optimize;

/** Stand-in for the outside push SDK's send policies (see UmsPush). */
public final class PushType {

    public static final int REALTIME = 0;

    private PushType() {
    }
}

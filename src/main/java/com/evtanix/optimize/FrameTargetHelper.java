package com.evtanix.optimize;

/**
 * Hands a UI action to the activity host (AppInfo.sendPacket), which passes it on to the frame core. With no host bound
 * yet the action is dropped and logged.
 */
public final class FrameTargetHelper {

    private FrameTargetHelper() {
    }

    public static void b(RequestBase request) {
        if (request == null) {
            return;
        }
        AppInfo host = RequestDispatcher.getActivityHost();
        if (host == null) {
            Logger.debug("MiddlewareProxy", "no activity host, dropped " + request);
            return;
        }
        host.sendPacket(request);
    }
}

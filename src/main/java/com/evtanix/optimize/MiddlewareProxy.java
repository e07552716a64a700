package com.evtanix.optimize;

/**
 * The static hub under the name most callers use: the same class as RequestDispatcher, whose static members (and the
 * aliases the callers use) it inherits.
 */
public class MiddlewareProxy extends RequestDispatcher {

    /**
     * Drops the requests still waiting for replies before a page sends a new batch (HushenPage's sections), so they are
     * not sent again; the connection stays (RequestDispatcher's form, CommunicationService.release, shuts it down).
     */
    public static void releaseService() {
        RequestRecordManager.getInstance().clearRecords();
    }
}

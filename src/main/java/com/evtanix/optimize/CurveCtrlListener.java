/*
 * Callbacks to redraw, to signal notifyCFQChanage, and to report initialisation finished for a
 * stock's data store.
 */
package com.evtanix.optimize;

public interface CurveCtrlListener
{
    void notifyDraw();

    void notifyCFQChanage();

    void notifyCurveCtrlInitComplete(final String stockCode, final CurveDataStore dataStore, final boolean flag);
}

/*
 * Single-method callback taking an index and a CurveEvent; CurveCtrlPage keeps lists of them.
 */
package com.evtanix.optimize;

public interface StructCallback
{
    void onStructChanged(final int index, final CurveEvent event);
}

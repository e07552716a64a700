package com.evtanix.optimize;

/**
 * Told when the order for a paid indicator went through, with the indicator's tech type, so the
 * waiting curve request can go on.
 */
interface AuthBuyCallback
{
    void notifyDataReceive(CurveRequest request, int code);
}

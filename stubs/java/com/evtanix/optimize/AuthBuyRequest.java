// Stand-in for the paid-indicator order service (billing, not rebuilt): every order is answered unpaid, so the
// callback is never told to go on and the indicator stays locked.
package com.evtanix.optimize;

class AuthBuyRequest
{
    public void requestOrder(AuthBuyCallback callback, int orderCode, CurveRequest request, int techType)
    {
        Logger.info("curvedata", "authBuy_requestOrder:unpaid code=" + orderCode + " tech=" + techType);
    }
}

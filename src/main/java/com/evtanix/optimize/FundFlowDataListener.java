/*
 * Responds to a selection in two steps. It first asks the component to send its rank request for
 * the index, then sends a packet whose parameter carries the stock info, tagged with the stock's
 * market id.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.hangqing.BanKuaiFundFlowComponent;

public class FundFlowDataListener implements FundFlowCallback {
    final BanKuaiFundFlowComponent component;

    public FundFlowDataListener(BanKuaiFundFlowComponent component) {
        this.component = component;
    }

    @Override
    public void onDataReceived(int selectedIndex, StockInfo stockInfo) {
        // stockInfo must not be null, since its marketId is read before anything is sent.
        RequestPacket pk = new RequestPacket(1, 2210, (byte) 1, stockInfo.marketId);
        RequestParam2 param = new RequestParam2(1, stockInfo);
        BanKuaiFundFlowComponent.sendRankRequestOf(component, selectedIndex);
        param.prepare();
        pk.addParam(param);
        MiddlewareProxy.sendPacket(pk);
    }
}

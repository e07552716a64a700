/*
 * A click asks the fund-flow component to request all its data again through the static
 * requestAllOf helper, using the component given at construction.
 */
package com.evtanix.optimize;

import android.view.View;

import com.evtanix.android.component.hangqing.BanKuaiFundFlowComponent;

public class FundFlowRefreshListener implements View.OnClickListener {
    final BanKuaiFundFlowComponent component;

    public FundFlowRefreshListener(BanKuaiFundFlowComponent component) {
        this.component = component;
    }

    @Override
    public void onClick(View view) {
        BanKuaiFundFlowComponent.requestAllOf(component);
    }
}

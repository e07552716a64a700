/*
 * Stores one tab's holder in the component's result map under its key. Once the component reports
 * every tab loaded, it merges the map's holders and gives the view a new FundFlowModel built from
 * the merged result. Every later run, after all tabs are in, rebuilds and resets the model.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.hangqing.BanKuaiFundFlowComponent;

public class FundFlowStoreTask implements Runnable {
    final BanKuaiFundFlowComponent component;
    final String key;
    final ExpandItemHolder model;

    public FundFlowStoreTask(BanKuaiFundFlowComponent component, String key, ExpandItemHolder model) {
        this.component = component;
        this.key = key;
        this.model = model;
    }

    @Override
    public void run() {
        BanKuaiFundFlowComponent.getResultMap(component).put(this.key, this.model);
        if (BanKuaiFundFlowComponent.isAllTabsLoaded(component)) {
            ExpandItemHolder mergeddata = BanKuaiFundFlowComponent.getMergedModel(component,
                    BanKuaiFundFlowComponent.getResultMap(component));
            FundFlowModel model = new FundFlowModel(mergeddata);
            BanKuaiFundFlowComponent.getFundFlowView(component).setFundFlowDataModel(model);
        }
    }
}

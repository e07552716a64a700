/*
 * When run, passes the fund-flow data to the component's flow view and the stored unit to its
 * unit-change listener.
 */
package com.evtanix.optimize;

import com.evtanix.android.component.fenshitab.component.FundFlowComponent;

public class FundFlowUpdater implements Runnable {
	final FundFlowComponent component;
	final FundFlowData data;
	final int unit;

	public FundFlowUpdater(FundFlowComponent component, FundFlowData data, int unit) {
		this.component = component;
		this.data = data;
		this.unit = unit;
	}

	@Override
	public void run() {
		// Both targets come from static accessors; if either is null the run does nothing.
		if (FundFlowComponent.getFundFlowView(component) != null && FundFlowComponent.getUnitChangeListener(component) != null) {
			FundFlowComponent.getFundFlowView(component).setFlowData(data);
			FundFlowComponent.getUnitChangeListener(component).onUnitChanged(unit);
		}
	}
}

/*
 * Callback that receives a single boolean result through onResult.
 */
package com.evtanix.optimize;

public interface RiskTestCallback {
	public void onResult(boolean result);
}

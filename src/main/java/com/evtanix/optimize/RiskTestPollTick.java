/*
 * Task that RiskTestPoller schedules; its run does nothing.
 */
package com.evtanix.optimize;

class RiskTestPollTick implements Runnable {
	RiskTestPollTick(RiskTestPoller p) {
        this.poller = p;
    }

    public void run() {}
    
    final RiskTestPoller poller;
}

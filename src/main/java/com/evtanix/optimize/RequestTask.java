/*
 * Runnable, scheduled by ScheduledRiskRequest, that sends one middleware request with that
 * handler's registered id and an empty parameter string. If the id lookup failed, -1 is sent.
 */
package com.evtanix.optimize;

// 发送风险测评请求
class RequestTask implements Runnable {

    final ScheduledRiskRequest request;

    RequestTask(ScheduledRiskRequest instance) {
        this.request = instance;
    }

    @Override
    public void run() {
        MiddlewareProxy.request(
				2601,
				21524,
		request.fetchSessionId(),
		"");
    }

}

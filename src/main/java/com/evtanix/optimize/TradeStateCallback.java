/*
 * Request whose execute step sets state 0 on the current activity host, but only when that host is
 * a TradeWaitingDialog.
 */
package com.evtanix.optimize;

class TradeStateCallback extends BaseRequest {
	
	final RequestFactory owner;
	
	TradeStateCallback(RequestFactory owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void execute() {
		WaitingDialog host = RequestDispatcher.getActivityHost();
		if (host != null && host instanceof TradeWaitingDialog) {
			((TradeWaitingDialog)host).setState(0);
		}
	}

}

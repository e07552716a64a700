package com.evtanix.optimize;

/**
 * A request that is its own DataReceiver: it sends under its own instance id and hands each reply
 * to its callback (when one is set).
 */
public abstract class BaseRequestHandler implements DataReceiver {

	protected RequestCallback callback;

	public void setCallback(RequestCallback callback) {
		this.callback = callback;
	}

	public RequestCallback getCallback() {
		return this.callback;
	}

	@Override
	public void receive(QuoteBase data) {
		RequestCallback target = this.callback;
		if (target != null) {
			target.receiveData(data, this);
		}
	}
}

package com.evtanix.optimize;

/**
 * A client of the transport: it sends requests under the id InstanceRegistry gives it and gets
 * the replies routed by that id. Receivers implement receive under either reply name; the other
 * overload forwards to it.
 */
public interface DataReceiver {

	default void receive(QuoteBase data) {
		receive((BaseResponse) data);
	}

	default void receive(BaseResponse data) {
		if (data instanceof QuoteBase) {
			receive((QuoteBase) data);
		}
	}

	void request();

	/** The first request of a page, with its default order and extras. */
	default void defaultRequest() {
		request();
	}
}

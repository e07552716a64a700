package com.evtanix.optimize;

/**
 * Gets the replies of a request sent through a BaseRequestHandler. Callbacks implement
 * receiveData under either reply name; the other overload forwards to it.
 */
public interface RequestCallback {

	default void receiveData(QuoteBase data, BaseRequestHandler handler) {
		receiveData((BaseResponse) data, handler);
	}

	default void receiveData(BaseResponse data, BaseRequestHandler handler) {
		if (data instanceof QuoteBase) {
			receiveData((QuoteBase) data, handler);
		}
	}
}

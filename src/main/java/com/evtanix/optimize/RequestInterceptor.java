package com.evtanix.optimize;

/**
 * A receiver that adjusts what the server-driven dialog (InteractManager) sends for it: the
 * re-sent request body, or the page jump.
 */
public interface RequestInterceptor {

	RequestBuilder processPacket(RequestBuilder packet);

	RequestMessage processRequest(RequestMessage request);
}

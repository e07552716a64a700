package com.evtanix.optimize;

/**
 * RequestException under its other name (see RequestException).
 */
public class NetException extends RequestException {

	public NetException(String message) {
		super(message);
	}
}

package com.evtanix.optimize;

/**
 * Thrown when a receiver can't get a routing id from InstanceRegistry. NetException is the same
 * thing under its other name; the registry throws that subclass so callers catching either name
 * see it.
 */
public class RequestException extends RuntimeException {

	public RequestException(String message) {
		super(message);
	}
}

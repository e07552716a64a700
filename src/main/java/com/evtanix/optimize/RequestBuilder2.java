package com.evtanix.optimize;

/**
 * RequestBuilder under its other name.
 */
public class RequestBuilder2 extends RequestBuilder {
}

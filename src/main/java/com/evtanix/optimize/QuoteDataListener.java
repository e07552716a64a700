package com.evtanix.optimize;

/**
 * RequestCallback under its other name.
 */
public interface QuoteDataListener extends RequestCallback {
}

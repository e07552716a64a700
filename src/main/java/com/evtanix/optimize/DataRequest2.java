package com.evtanix.optimize;

/**
 * DataReceiver under its other name.
 */
public interface DataRequest2 extends DataReceiver {
}

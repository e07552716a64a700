package com.evtanix.optimize;

/**
 * Declares no methods; implementing it only tags a class.
 */
public interface Marker {

}

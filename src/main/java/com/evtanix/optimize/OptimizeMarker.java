/*
 * Empty marker interface that declares no methods.
 */
package com.evtanix.optimize;

public interface OptimizeMarker {
}

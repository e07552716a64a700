package com.evtanix.optimize;

/** Marks OrderDetailNetwork's public constructor (its callers pass null); it carries nothing. */
public final class AccessMarker {

    private AccessMarker() {
    }
}

/*
 * Holds a name and count tied to a TechDataManager owner; it has no behavior.
 */
package com.evtanix.optimize;

class PendingRequest {

    final TechDataManager owner;

    String name;

    int count;

    public PendingRequest(TechDataManager owner, String name, int count) {
        this.owner = owner;
        this.name = name;
        this.count = count;
    }

}

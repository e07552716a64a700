/*
 * One received payload waiting in a PackageDeliverer queue, with the type and instance id that
 * parsePackage takes along with it.
 */
package com.evtanix.optimize;

final class QueuedPackage {
    public byte[] data;
    public int type;
    public int instanceId;
    final PackageDeliverer deliverer;

    QueuedPackage(PackageDeliverer deliverer) {
        this.deliverer = deliverer;
    }
}

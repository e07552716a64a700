/*
 * Consumer loop that drains a PackageDeliverer's queue. It waits on the queue until a package
 * arrives, polls one, parses it with parsePackage and hands the result, even a null one, to
 * dispatch. The queue is both the work list and the lock, so producers must notify on it after
 * adding. The deliverer's running field acts as a stop flag: setting it true and notifying ends
 * the loop.
 */
package com.evtanix.optimize;

final class PackageDelivererLoop implements Runnable {
        final PackageDeliverer deliverer;

        PackageDelivererLoop(PackageDeliverer deliverer) {
            this.deliverer = deliverer;
        }

        @Override
        public void run() {
            // Reset on entry; the loop then runs until something sets the flag true again.
            this.deliverer.running = false;
            while (!this.deliverer.running) {
                QueuedPackage qp;
                synchronized (this.deliverer.queue) {
                    // Wait until a package is queued or the loop is stopped
                    while (true) {
                        // Leaves the wait when stopped, when the queue is null, or when work is
                        // queued. Queued work wins: with running set and two packages waiting, one
                        // is still handled before the outer check ends the loop. A stop with an
                        // empty queue returns at once.
                        if (this.deliverer.running || this.deliverer.queue == null || !this.deliverer.queue.isEmpty()) {
                            if (this.deliverer.queue != null) {
                                if (!this.deliverer.queue.isEmpty()) {
                                    break;
                                }
                            }
                            return;
                        } else {
                            try {
                                this.deliverer.queue.wait();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // Parse and dispatch run inside this lock, so a producer adding to the queue
                // blocks until dispatch returns.
                synchronized (this.deliverer.queue) {
                    qp = this.deliverer.queue.poll();
                    if (qp != null) {
                        QuoteBase sp = this.deliverer.parsePackage(qp.data, qp.type, qp.instanceId);
                        if (sp != null) {
                            Logger.debug("PackageDeliverer", "receive frameid=" + sp.getPrecision() + " Pageid=" + sp.getDigits() + " instanceid=" + sp.getUnit() + ",requestid=" + sp.getType());
                        } else {
                            Logger.debug("PackageDeliverer", "receive struct is null");
                        }
                        this.deliverer.dispatch(sp);
                    }
                }
            }
        }
    }

package com.evtanix.optimize;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Hands received packages to one consumer thread (PackageDelivererLoop), which parses each one and
 * dispatches the result. Producers call deliver from the connection's reader thread.
 */
public abstract class PackageDeliverer {

	protected final Queue<QueuedPackage> queue = new LinkedList<>();

	/** Stop flag of the loop (see PackageDelivererLoop). */
	volatile boolean running;

	public abstract QuoteBase parsePackage(byte[] data, int type, int pageId);

	public abstract void dispatch(QuoteBase data);

	public void start() {
		Thread thread = new Thread(new PackageDelivererLoop(this), "PackageDeliverer");
		thread.setDaemon(true);
		thread.start();
	}

	public void stop() {
		synchronized (this.queue) {
			this.running = true;
			this.queue.notifyAll();
		}
	}

	public void deliver(byte[] data, int type, int instanceId) {
		QueuedPackage qp = new QueuedPackage(this);
		qp.data = data;
		qp.type = type;
		qp.instanceId = instanceId;
		synchronized (this.queue) {
			this.queue.add(qp);
			this.queue.notifyAll();
		}
	}
}

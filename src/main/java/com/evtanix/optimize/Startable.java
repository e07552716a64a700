/*
 * Lifecycle contract: start, stop, and a query for whether it is running.
 */
package com.evtanix.optimize;

public interface Startable {

	public void start();

	public void stop();

	public boolean isRunning();
}

/*
 * Holds one lazily built ScheduledThreadPoolExecutor of POOL_SIZE threads behind the synchronized
 * getInstance. getExecutor, getScheduler and getScheduledExecutor all return that same pool, and
 * cancelTask and cancelFuture both forward to cancel.
 */
package com.evtanix.optimize;

import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;

/** The app's worker threads: one scheduled pool for background tasks and delayed or polling tasks. */
public class ThreadPool {

    public static final int POOL_SIZE = 4;
    private static ScheduledThreadPoolExecutor pool;

    public static synchronized ScheduledExecutorService getInstance() {
        // A pool that was shut down is replaced, so callers never get an executor that rejects new
        // tasks.
        if (pool == null || pool.isShutdown()) {
            pool = new ScheduledThreadPoolExecutor(POOL_SIZE);
            // Cancelled delayed or periodic tasks leave the queue at once rather than staying
            // until their delay passes.
            pool.setRemoveOnCancelPolicy(true);
        }
        return pool;
    }

    public static ScheduledExecutorService getExecutor() {
        return getInstance();
    }

    public static ScheduledExecutorService getScheduler() {
        return getInstance();
    }

    public static ScheduledExecutorService getScheduledExecutor() {
        return getInstance();
    }

    /** Cancels the task if there is one. */
    public static void cancel(Future<?> future, boolean interrupt) {
        if (future != null) {
            future.cancel(interrupt);
        }
    }

    public static void cancelTask(Future<?> future, boolean interrupt) {
        cancel(future, interrupt);
    }

    public static void cancelFuture(Future<?> future, boolean interrupt) {
        cancel(future, interrupt);
    }

    public static synchronized void shutdown() {
        if (pool != null) {
            // shutdownNow interrupts running tasks and drops queued ones; clearing the field lets
            // the next getInstance build a new pool.
            pool.shutdownNow();
            pool = null;
        }
    }
}

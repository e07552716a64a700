package com.evtanix.optimize;

/** The same worker threads as ThreadPool, under the name some files use. */
public class TaskExecutor extends ThreadPool {
}

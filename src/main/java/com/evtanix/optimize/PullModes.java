package com.evtanix.optimize;

/** Where a pull-to-refresh list may be pulled from. */
public enum PullModes {
    DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
}

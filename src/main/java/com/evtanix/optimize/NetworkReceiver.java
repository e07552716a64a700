package com.evtanix.optimize;

/** A page component that sends requests and receives their replies (PageComponent and DataReceiver in one). */
public interface NetworkReceiver extends PageComponent, DataReceiver {
}

package com.evtanix.optimize;

/** Takes a notification sent to a page as text; returns 0 when it does not handle it. */
public interface NotifyProcessor {
    int OnNotifyProcess(String content);
}

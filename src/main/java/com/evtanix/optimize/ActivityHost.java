package com.evtanix.optimize;

/** The activity host (AppInfo) under another name. */
public interface ActivityHost extends WaitingDialog {
}

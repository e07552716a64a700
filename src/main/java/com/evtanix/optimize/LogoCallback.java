package com.evtanix.optimize;

/** Hears the splash screen's start-up work end: done, or failed with an error code. */
public interface LogoCallback {

    void onLogoDone();

    void onLogoError(int errorCode);
}

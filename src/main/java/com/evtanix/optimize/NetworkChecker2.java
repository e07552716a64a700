/*
 * Strategy interface that decides network availability from a supplied ConnectivityManager.
 */
package com.evtanix.optimize;

import android.net.ConnectivityManager;

public interface NetworkChecker2 {
    /**
     * network is available
     */
    boolean isNetworkAvailable(ConnectivityManager manager);
}

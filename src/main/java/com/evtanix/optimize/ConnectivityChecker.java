package com.evtanix.optimize;

import android.net.ConnectivityManager;

/**
 * Delegates the check to NetworkChecker without adding logic.
 */
public class ConnectivityChecker implements NetworkChecker2 {
    @Override
    public boolean isNetworkAvailable(ConnectivityManager connectivityManager) {
        return NetworkChecker.isNetworkAvailable(connectivityManager);
    }
}

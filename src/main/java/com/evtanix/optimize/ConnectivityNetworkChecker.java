package com.evtanix.optimize;

import android.net.ConnectivityManager;

public class ConnectivityNetworkChecker implements NetworkChecker2 {

    @Override
    public boolean isNetworkAvailable(ConnectivityManager conMgr) {
        // Forwards to NetworkChecker and adds no logic of its own.
        return NetworkChecker.isNetworkAvailable(conMgr);
    }
}

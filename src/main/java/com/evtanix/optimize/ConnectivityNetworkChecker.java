package com.evtanix.optimize;

import android.net.ConnectivityManager;

public class ConnectivityNetworkChecker implements NetworkChecker2 {

    @Override
    public boolean isNetworkAvailable(ConnectivityManager conMgr) {
        // Forwards to ConnectivityUtil and adds no logic of its own.
        return ConnectivityUtil.isNetworkAvailable(conMgr);
    }
}

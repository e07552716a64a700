/*
 * Checks connectivity through the system ConnectivityManager, taken either from the application
 * instance or from the caller. Both paths end in the same active-network test.
 */
package com.evtanix.optimize;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evtanix.plat.android.HexinApplication;

/**
 * Whether the device has a connected network (server requests are only tried when it has).
 */
public final class NetworkChecker {

    private NetworkChecker() {
    }

    public static boolean isNetworkAvailable() {
        Context context = HexinApplication.getInstance();
        // Before the application instance exists there is no context to ask, so the answer is no
        // network.
        if (context == null) {
            return false;
        }
        return isNetworkAvailable((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
    }

    public static boolean isNetworkAvailable(ConnectivityManager manager) {
        // A null manager and a device with no active network both lead to false.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A network that is active but still connecting also counts as unavailable.
        return info != null && info.isConnected();
    }
}

package com.evtanix.optimize;

import android.content.Context;
import android.net.wifi.WifiManager;

/** The StringUtils helpers under the name RequestDispatcher uses, with the device MAC address. */
public class HexinUtils extends StringUtils {

    @SuppressWarnings("deprecation")
    public static String getMacAddress(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        String mac = wifi == null || wifi.getConnectionInfo() == null ? null : wifi.getConnectionInfo().getMacAddress();
        return mac == null ? "" : mac;
    }
}

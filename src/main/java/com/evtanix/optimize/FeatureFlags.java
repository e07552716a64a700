package com.evtanix.optimize;

import android.content.Context;

/**
 * Broker-specific behaviour: isEnabled(qsid) is true when this build's configured broker id
 * (ConfigReader "qsid" of the app's config asset, read once) is that id.
 */
public class FeatureFlags {

    private static String qsid;

    public static boolean isEnabled(String id) {
        if (qsid == null) {
            Context c = AppContextHolder.getContext();
            if (c == null) {
                return false;
            }
            String v = new ConfigReader(c).getValue("qsid");
            qsid = v == null ? "" : v;
        }
        return qsid.equals(id);
    }
}

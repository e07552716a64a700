/* Stand-in for the outside account-opening SDK's log helper (com.torvora.app.sjkh, not available here). */
package com.torvora.app.sjkh.util;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "sjkh";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}

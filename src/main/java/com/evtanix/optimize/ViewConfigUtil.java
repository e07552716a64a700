/*
 * Static helper that returns the paging touch slop from the given ViewConfiguration, in pixels
 * scaled for the device.
 */
package com.evtanix.optimize;

import android.view.ViewConfiguration;

class ViewConfigUtil {
    ViewConfigUtil() {
    }

    public static int getPagingTouchSlop(ViewConfiguration configuration) {
        return configuration.getScaledPagingTouchSlop();
    }
}

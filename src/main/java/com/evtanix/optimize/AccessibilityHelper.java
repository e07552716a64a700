package com.evtanix.optimize;

import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

/** Accessibility calls of the platform for AccessibilityFilter. */
public final class AccessibilityHelper {

    private AccessibilityHelper() {
    }

    /** Asks the host whether the child's event is to be sent on. */
    public static boolean filterAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event) {
        return host.onRequestSendAccessibilityEvent(child, event);
    }
}

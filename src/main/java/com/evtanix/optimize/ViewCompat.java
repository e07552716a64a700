/*
 * Static wrappers that forward each call straight to the View method of the same name, with no
 * version checks.
 */
package com.evtanix.optimize;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

class ViewCompat {

    public static boolean canScrollVertically(View v, int direction) {
        return v.canScrollVertically(direction);
    }

    public static boolean canScrollHorizontally(View v, int direction) {
        return v.canScrollHorizontally(direction);
    }

    public static void setAccessibilityDelegate(View v, Object delegate) {
    	// delegate is cast to View.AccessibilityDelegate, so any other non-null type throws
    	// ClassCastException.
    	v.setAccessibilityDelegate((android.view.View.AccessibilityDelegate) delegate);
    }

    public static void onPopulateAccessibilityEvent(View v, AccessibilityEvent event) {
            v.onPopulateAccessibilityEvent(event);
    }

    public static void onInitializeAccessibilityEvent(View v, AccessibilityEvent event) {
            v.onInitializeAccessibilityEvent(event);
    }

    public static void onInitializeAccessibilityNodeInfo(View v, Object info) {
        // info is cast to AccessibilityNodeInfo, so any other non-null type throws
        // ClassCastException.
        v.onInitializeAccessibilityNodeInfo((AccessibilityNodeInfo) info);
    }
}

package com.evtanix.optimize;

import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

/** Decides whether an accessibility event of a child goes on from its parent (AccessibilityFilter). */
public abstract class AccessibilityFilterBase {

    public abstract boolean filterAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event);
}

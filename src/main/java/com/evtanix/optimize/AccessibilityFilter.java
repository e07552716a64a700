/*
 * Forwards each accessibility event a ViewGroup gets from a child to
 * AccessibilityHelper.filterAccessibilityEvent and returns its boolean unchanged, so all filtering
 * rules live in that helper.
 */
package com.evtanix.optimize;

import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

/**
 * 将 ViewGroup 的无障碍事件交给 AccessibilityHelper 处理
 */
public class AccessibilityFilter extends AccessibilityFilterBase {
    @Override
    public boolean filterAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event) {
        return AccessibilityHelper.filterAccessibilityEvent(host, child, event);
    }
}

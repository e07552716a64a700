/*
 * Contract for a checkable control: read and set its checked state, text color, enabled and focus
 * state, change listener and theme.
 */
package com.evtanix.optimize;

public interface CheckableItem {

    boolean isChecked();

    void setChecked(boolean checked);

    void setTextColor(int color);

    void setOnChangedListener(OnChangedListener onChangedListener);

    void clear();

    void setEnabled(boolean enabled);

    void clearFocus();

    void initTheme();
}

/*
 * Wraps the platform switch so that callers read and set its checked state through getSwitchState
 * and updateSwitchState.
 */
package com.evtanix.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/** An on/off switch (the price-alert delivery switches). */
public class SwitchView extends Switch {

    public SwitchView(Context context) {
        super(context);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean getSwitchState() {
        return isChecked();
    }

    /**
     * Goes through setChecked, so a checked-change listener on the switch hears the change
     * whenever the state actually changes.
     */
    public void updateSwitchState(boolean on) {
        setChecked(on);
    }
}

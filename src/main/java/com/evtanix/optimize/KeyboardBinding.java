package com.evtanix.optimize;

import android.widget.EditText;

/** An input field bound to a keyboard, with its keyboard type and whether it takes the focus first. */
public class KeyboardBinding {
    public final EditText editText;
    public final int keyboardType;
    private boolean defaultFocus;

    public KeyboardBinding(EditText editText, int keyboardType) {
        this.editText = editText;
        this.keyboardType = keyboardType;
    }

    public void setDefaultFocus(boolean defaultFocus) {
        this.defaultFocus = defaultFocus;
    }

    public boolean isDefaultFocus() {
        return defaultFocus;
    }
}

package com.evtanix.optimize;

import android.view.View;

/** Hears a form keyboard (Keyboard) show and hide: the keyboard height and the field it serves. */
public interface KeyboardStateListener {
    void onKeyboardShow(int height, View view);

    void onKeyboardHide(int height, View view);
}

package com.evtanix.optimize;

import android.view.KeyEvent;

/** Registered with LifecycleManager while its page shows: it hears app events and may take the back key first. */
public interface LifecycleListener {
    default void onEvent() {
    }

    /** @return true when the back key was used up. */
    default boolean onKeyDownBack(int keyCode, KeyEvent event) {
        return false;
    }
}

package com.evtanix.optimize;

/** A page that can hide the soft keyboard when asked (e.g. by the search box on back). */
public interface KeyboardHelper {
    /** Hides the keyboard; true when it was showing. */
    boolean hideSoftKeyboard();
}

package com.evtanix.optimize;

/** Hears FrameManager switch frames. animType: -1 none, 1 next, 2 previous, 3 scene change. */
public interface FrameListener {

    void onFrameChanged(UiFrame frame, int animType);
}

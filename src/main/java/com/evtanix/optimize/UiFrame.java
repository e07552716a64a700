package com.evtanix.optimize;

import android.view.View;

/** Something FrameManager can show in the page area: a page, or a dialog frame. */
public interface UiFrame {

    View getView();

    /** The frame id the frame was opened for. */
    int getFrameId();

    /** Whether the right-hand sliding drawer shows beside this frame. */
    boolean isDrawerEnabled();

    boolean isMenuKeyDisabled();
}

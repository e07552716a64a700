package com.evtanix.optimize;

import android.view.View;

/** A view of a page, as a DataProvider hands it out. */
public interface FrameView {

    View getView();
}

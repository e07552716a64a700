package com.evtanix.optimize;

/** Told when the footer button of a CurveButtonLayout is tapped, before it opens the indicator settings. */
public interface CurveButtonListener {

    void onButtonClick();
}

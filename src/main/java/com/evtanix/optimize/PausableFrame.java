package com.evtanix.optimize;

/** A frame that stops its work while another activity (e.g. the landscape chart) covers it. */
public interface PausableFrame {

    void pause();
}

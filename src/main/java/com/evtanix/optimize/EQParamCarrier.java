package com.evtanix.optimize;

/**
 * A page parameter that waits for the trade login (WeituoFirstPageForZs hands it to its login view): after the
 * login it goes on with proceed.
 */
public interface EQParamCarrier {
    void proceed(boolean cancelled);

    void setBackPressed(boolean backPressed);
}

package com.evtanix.optimize;

/** Told when a payment has succeeded. */
public interface PaySuccessListener {
    void notifyPaySuccess();
}

package com.evtanix.optimize;

/** RuntimeParamReceiver under the name some pages use. */
public interface OnSelectedChangeListener extends RuntimeParamReceiver {
}

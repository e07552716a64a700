/*
 * Callback with one no-argument method, signalling that a popup is dismissed.
 */
package com.evtanix.optimize;

public interface OnPopupDismissListener {

    void onDismiss();
}

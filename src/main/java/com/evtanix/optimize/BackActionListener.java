/*
 * Callback run when a back action is requested, as TitleBarBackClickListener does.
 */
package com.evtanix.optimize;

public interface BackActionListener {
    void onBackAction();
}

/*
 * Relays the logo screen's done and error callbacks to the activity's static handlers; the error
 * code is not passed on, and handleError gets only the activity.
 */
package com.evtanix.optimize;

import com.evtanix.plat.android.AndroidLogoActivity;

public class LogoCallbackImpl implements LogoCallback {
    final AndroidLogoActivity activity;

    public LogoCallbackImpl(AndroidLogoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLogoDone() {
        AndroidLogoActivity.handleDone(this.activity);
    }

    @Override
    public void onLogoError(int errorCode) {
        AndroidLogoActivity.handleError(this.activity);
    }
}

/*
 * Finishes the logo activity whenever its dialog is cancelled instead of being answered with a
 * button.
 */
package com.evtanix.optimize;

import android.content.DialogInterface;

import com.evtanix.plat.android.AndroidLogoActivity;

public class LogoCancelListener implements DialogInterface.OnCancelListener {
    final AndroidLogoActivity activity;

    public LogoCancelListener(AndroidLogoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.activity.finish();
    }
}

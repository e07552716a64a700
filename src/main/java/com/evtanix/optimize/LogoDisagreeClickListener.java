/*
 * Finishes the logo activity when the dialog's disagree button is pressed; unlike the agree path,
 * nothing is saved.
 */
package com.evtanix.optimize;

import android.content.DialogInterface;

import com.evtanix.plat.android.AndroidLogoActivity;

public class LogoDisagreeClickListener implements DialogInterface.OnClickListener {
    final AndroidLogoActivity activity;

    public LogoDisagreeClickListener(AndroidLogoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
    }
}

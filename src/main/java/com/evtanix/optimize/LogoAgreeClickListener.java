/*
 * Handles agreement in the disclaimer dialog: it closes the dialog, stores "has_agree_disclaimer"
 * as true for the activity, and opens the main screen only when the remotewt string resource reads
 * "0".
 */
package com.evtanix.optimize;

import android.content.DialogInterface;

import com.evtanix.plat.android.AndroidLogoActivity;
import com.evtanix.plat.android.ZheshangSecurity.R;

public class LogoAgreeClickListener implements DialogInterface.OnClickListener {
    final AndroidLogoActivity activity;

    public LogoAgreeClickListener(AndroidLogoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Saved before any navigation, so the choice is recorded whatever remotewt holds.
        AndroidLogoActivity.putBoolean(this.activity, "has_agree_disclaimer", true);
        if ("0".equals(this.activity.getResources().getString(R.string.remotewt))) {
            AndroidLogoActivity.goToMain(this.activity);
        } else if ("1".equals(this.activity.getResources().getString(R.string.remotewt))) {
        }
    }
}

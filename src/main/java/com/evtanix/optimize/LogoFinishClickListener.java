/*
 * Button handler that finishes the logo activity and then dismisses its dialog; a null dialog is
 * allowed, in which case only the activity is finished.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.plat.android.AndroidLogoActivity;

public class LogoFinishClickListener implements View.OnClickListener {
    final AndroidLogoActivity activity;
    final Dialog dialog;

    public LogoFinishClickListener(AndroidLogoActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }
}

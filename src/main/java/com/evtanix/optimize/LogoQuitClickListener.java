/*
 * Button handler that first asks the activity's logo helper to quit while the activity is still
 * live, then finishes the activity and dismisses the dialog if there is one.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.plat.android.AndroidLogoActivity;

public class LogoQuitClickListener implements View.OnClickListener {
    final AndroidLogoActivity activity;
    final Dialog dialog;

    public LogoQuitClickListener(AndroidLogoActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        AndroidLogoActivity.getLogoHelper(this.activity).quit(this.activity);
        this.activity.finish();
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }
}

/*
 * Button handler that starts the app from the logo activity and dismisses the dialog if there is
 * one; unlike the quit and finish handlers, it does not call finish itself.
 */
package com.evtanix.optimize;

import android.app.Dialog;
import android.view.View;

import com.evtanix.plat.android.AndroidLogoActivity;

public class LogoStartClickListener implements View.OnClickListener {
    final AndroidLogoActivity activity;
    final Dialog dialog;

    public LogoStartClickListener(AndroidLogoActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        AndroidLogoActivity.startApp(this.activity);
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }
}

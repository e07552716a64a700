/*
 * Runs the logo activity's init on whatever thread executes this task; any Exception is printed
 * and finishes the activity instead of escaping to that thread.
 */
package com.evtanix.optimize;

import com.evtanix.plat.android.AndroidLogoActivity;

public class LogoInitTask implements Runnable {
    final AndroidLogoActivity activity;

    public LogoInitTask(AndroidLogoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            AndroidLogoActivity.runInit(this.activity);
        } catch (Exception e) {
            e.printStackTrace();
            this.activity.finish();
        }
    }
}

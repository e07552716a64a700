/* Stand-in for the outside account-opening SDK's view helper (com.torvora.app.sjkh, not available here): a progress dialog. */
package com.torvora.app.sjkh.util;

import android.app.Activity;
import android.app.ProgressDialog;

public class ViewUtil {
    private final Activity activity;
    private ProgressDialog dialog;

    public ViewUtil(Activity activity) {
        this.activity = activity;
    }

    public void showProgressDialog(String message) {
        dismissProgressDialog();
        if (!activity.isFinishing()) {
            dialog = ProgressDialog.show(activity, null, message, true, false);
        }
    }

    public void dismissProgressDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}

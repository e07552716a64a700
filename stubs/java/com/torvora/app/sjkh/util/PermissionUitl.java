/*
 * Stand-in for the outside account-opening SDK's permission helper (com.torvora.app.sjkh, not available here): tells
 * the user that a permission is missing and closes the activity.
 */
package com.torvora.app.sjkh.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class PermissionUitl {

    public static void showInitPermissonsFail(final Activity activity, String message) {
        new AlertDialog.Builder(activity).setMessage(message).setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                }).show();
    }
}

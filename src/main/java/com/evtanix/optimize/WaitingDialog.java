package com.evtanix.optimize;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;

/**
 * The activity host under the name the callers use where they need its activity, its current page or a waiting
 * dialog. AppInfo extends it, so RequestDispatcher.getActivityHost() serves both names.
 */
public interface WaitingDialog {

    Activity getActivity();

    PageFrame getCurrentPage();

    /**
     * Shows a cancelable waiting dialog on the host's activity, replacing one already shown; the listener hears the user
     * cancel it. dismissProgress closes it.
     */
    default void show(DialogInterface.OnCancelListener listener, String title, String message) {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            dismissProgress();
            Shown.dialog = ProgressDialog.show(activity, title, message, true, true, listener);
        }
    }

    default void dismissProgress() {
        ProgressDialog dialog = Shown.dialog;
        Shown.dialog = null;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /** The web activity to tell when the trade login cookie is written (null: none). */
    default void setCookieUpdateListener(CookieUpdateListener listener) {
        Shown.cookieListener = listener;
    }

    /** The waiting dialog on screen, if any. */
    final class Shown {
        static ProgressDialog dialog;
        static CookieUpdateListener cookieListener;

        private Shown() {
        }
    }
}

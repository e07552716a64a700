/*
 * Shows the app name as a plain splash, then runs the start-up check on a later main-loop turn and
 * reports the network state to a LogoCallbackImpl. handleDone starts Hexin at once when the
 * disclaimer was agreed before, otherwise it asks. handleError offers a start-anyway or leave
 * dialog. The helpers are static and take the activity, so the listener classes can call back into
 * it.
 */
package com.evtanix.plat.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.optimize.LogoAgreeClickListener;
import com.evtanix.optimize.LogoCallbackImpl;
import com.evtanix.optimize.LogoCancelListener;
import com.evtanix.optimize.LogoDisagreeClickListener;
import com.evtanix.optimize.LogoFinishClickListener;
import com.evtanix.optimize.LogoInitTask;
import com.evtanix.optimize.LogoStartClickListener;
import com.evtanix.plat.android.ZheshangSecurity.R;

/**
 * The splash screen (Hexin returns to it after the system killed it): it checks the network, shows the disclaimer until
 * the user agrees once, then starts Hexin. Without a network the user may start anyway or leave.
 */
public class AndroidLogoActivity extends Activity {

    /**
     * The private preferences file holding the disclaimer flag. handleDone reads it and putBoolean
     * writes it, so renaming it forgets an earlier agreement.
     */
    private static final String PREFS = "_sp_logo";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView splash = new TextView(this);
        splash.setText(R.string.app_name);
        splash.setGravity(Gravity.CENTER);
        setContentView(splash);
        // Posting lets onCreate return and the splash draw before the start-up work runs.
        new Handler(Looper.getMainLooper()).post(new LogoInitTask(this));
    }

    /** The start-up work: the network is needed for quotes and trading. */
    public static void runInit(AndroidLogoActivity activity) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        LogoCallbackImpl callback = new LogoCallbackImpl(activity);
        // Only an active network that reports itself connected counts. A missing service or no
        // active network goes to the error path with code 1.
        if (cm != null && cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected()) {
            callback.onLogoDone();
        } else {
            callback.onLogoError(1);
        }
    }

    public static void handleDone(AndroidLogoActivity activity) {
        // The flag defaults to false, so a first launch shows the disclaimer.
        if (activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("has_agree_disclaimer", false)) {
            goToMain(activity);
        } else {
            // Agree, disagree and a back-key cancel each go to a separate listener.
            new AlertDialog.Builder(activity).setTitle(R.string.notice).setMessage(R.string.disclaimer)
                    .setPositiveButton(R.string.label_ok_key, new LogoAgreeClickListener(activity))
                    .setNegativeButton(R.string.dailog_btn_cancel, new LogoDisagreeClickListener(activity))
                    .setOnCancelListener(new LogoCancelListener(activity)).show();
        }
    }

    /** No network: the user starts anyway (then the disclaimer) or leaves. */
    public static void handleError(AndroidLogoActivity activity) {
        // The dialog is built in code. It is handed to both button listeners so they can act on
        // it.
        Dialog dialog = new Dialog(activity);
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(activity);
        text.setText(R.string.network_not_avaliable);
        box.addView(text);
        Button start = new Button(activity);
        start.setText(R.string.label_ok_key);
        start.setOnClickListener(new LogoStartClickListener(activity, dialog));
        box.addView(start);
        Button leave = new Button(activity);
        leave.setText(R.string.dailog_btn_cancel);
        leave.setOnClickListener(new LogoFinishClickListener(activity, dialog));
        box.addView(leave);
        dialog.setContentView(box);
        dialog.setOnCancelListener(new LogoCancelListener(activity));
        dialog.show();
    }

    /**
     * Starting anyway still passes through the disclaimer check.
     */
    public static void startApp(AndroidLogoActivity activity) {
        handleDone(activity);
    }

    public static void putBoolean(AndroidLogoActivity activity, String key, boolean value) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a later handleDone already sees the value.
        activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    public static void goToMain(AndroidLogoActivity activity) {
        activity.startActivity(new Intent(activity, Hexin.class));
        // Finishing takes the splash off the back stack, so back from Hexin does not return here.
        activity.finish();
    }
}

/*
 * A process-wide singleton that starts an outside activity, named by two string resources (package
 * and class), and tells an optional OpenAccountCallback whether it started.
 */
package com.evtanix.optimize;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.evtanix.plat.android.ZheshangSecurity.R;

/** Starts the broker's account-opening app (an outside app named by string resources) and reports whether it could. */
public class OpenAccountHelper {
    private static OpenAccountHelper instance;
    private final Context context;
    private OpenAccountCallback callback;

    private OpenAccountHelper(Context context) {
        this.context = context;
    }

    /**
     * The first caller's context is kept for good; contexts passed on later calls are ignored.
     */
    public static synchronized OpenAccountHelper getInstance(Context context) {
        if (instance == null) {
            instance = new OpenAccountHelper(context);
        }
        return instance;
    }

    public void setCallback(OpenAccountCallback callback) {
        this.callback = callback;
    }

    public void start() {
        boolean started = true;
        try {
            Intent intent = new Intent();
            // Needed because the kept context need not be an Activity, and Android requires a new
            // task to start an activity from any other context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(new ComponentName(context.getString(R.string.packagename_openaccount),
                    context.getString(R.string.main_openaccount)));
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            started = false;
        }
        // With no callback set, the result is dropped.
        if (callback != null) {
            callback.onResult(started);
        }
    }
}

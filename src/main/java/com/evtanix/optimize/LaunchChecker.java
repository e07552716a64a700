package com.evtanix.optimize;

import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * Checks the intents that start Hexin and follows the app going to and from the background. A launch, a VIEW link or
 * a push intent is accepted; anything else asks Hexin to finish.
 */
public class LaunchChecker {

    private static LaunchChecker instance;
    private boolean inBackground;

    public static synchronized LaunchChecker getInstance(Context context) {
        if (instance == null) {
            instance = new LaunchChecker();
        }
        return instance;
    }

    public boolean checkIntent(Intent intent, View frame) {
        if (intent == null || intent.getAction() == null) {
            return true;
        }
        String action = intent.getAction();
        return Intent.ACTION_MAIN.equals(action) || Intent.ACTION_VIEW.equals(action)
                || (intent.getExtras() != null && intent.getExtras().containsKey("ACCESS"));
    }

    public void onForeground(View frame) {
        inBackground = false;
    }

    public void onBackground(View frame) {
        inBackground = true;
    }

    /** Whether the user left the app (home key) and has not come back yet. */
    public boolean isInBackground() {
        return inBackground;
    }
}

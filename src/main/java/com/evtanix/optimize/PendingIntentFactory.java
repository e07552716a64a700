/*
 * Builds a PendingIntent from an intent array, request code, flags and an options Bundle.
 */
package com.evtanix.optimize;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public interface PendingIntentFactory {
    PendingIntent createPendingIntent(Context context, Intent[] intents, int requestCode, int flags, Bundle options);
}

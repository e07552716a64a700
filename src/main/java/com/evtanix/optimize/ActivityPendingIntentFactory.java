/*
 * Builds an activity PendingIntent from the last intent in the array only. That intent is copied
 * and given FLAG_ACTIVITY_NEW_TASK. The flag argument becomes the request code, and defaults
 * becomes the PendingIntent flags.
 */
package com.evtanix.optimize;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class ActivityPendingIntentFactory implements PendingIntentFactory {
    @Override
    public PendingIntent createPendingIntent( Context context,
                                             Intent[] mIntents, int flag, int defaults, Bundle bundle) {
        // The array must hold at least one intent. With none, last is -1 and the index below
        // throws.
        int last = mIntents.length - 1;

        Intent newIntent = new Intent(mIntents[last]);
        newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getActivity(context, flag, newIntent, defaults);
    }

}

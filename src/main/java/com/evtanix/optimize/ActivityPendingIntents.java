/*
 * Thin static wrapper that passes its arguments unchanged to PendingIntent.getActivities and
 * returns the PendingIntent it gives back.
 */
package com.evtanix.optimize;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

class ActivityPendingIntents {
	public static PendingIntent getActivities(Context context, int requestCode,
			Intent[] intents, int flags) {
		return PendingIntent
				.getActivities(context, requestCode, intents, flags);
	}
}

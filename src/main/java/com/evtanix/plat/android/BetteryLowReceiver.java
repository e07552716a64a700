/*
 * Writes one info line to the log for every broadcast delivered here.
 */
package com.evtanix.plat.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evtanix.optimize.Logger;

/** Hexin's battery-low receiver: the event is logged. */
public class BetteryLowReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The context and intent are ignored; nothing else happens.
        Logger.info("Hexin", "battery low");
    }
}

package com.evtanix.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evtanix.optimize.Logger;

/** Hexin's screen on/off receiver: the change is logged. */
public class QuitWeiTuoReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.info("Hexin", "screen " + intent.getAction());
    }
}

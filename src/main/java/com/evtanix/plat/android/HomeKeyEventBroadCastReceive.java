package com.evtanix.plat.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Hears the home key (system dialogs closing with reason "homekey") while Hexin shows: the user leaves the app. */
public class HomeKeyEventBroadCastReceive extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("homekey".equals(intent.getStringExtra("reason")) && HexinApplication.getInstance() != null) {
            HexinApplication.getInstance().onUserLeave();
        }
    }
}

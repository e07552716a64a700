package com.evtanix.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The upgrade service Hexin's alarm and upgrade check start. No upgrade server can be had here: the service
 * finds no newer version and stops.
 */
public class AppUpgradeService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

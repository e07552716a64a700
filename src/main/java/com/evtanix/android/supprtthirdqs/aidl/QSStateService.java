package com.evtanix.android.supprtthirdqs.aidl;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.evtanix.optimize.StateServiceImpl;

/** The service another app binds to learn whether the trading session is active (StateServiceImpl). */
public class QSStateService extends Service {
    private StateServiceImpl binder;

    @Override
    public void onCreate() {
        super.onCreate();
        binder = new StateServiceImpl(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}

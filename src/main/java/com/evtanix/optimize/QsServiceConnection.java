package com.evtanix.optimize;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Binds the broker's communication service (IQSCommunicationService, found by its interface name as action) and hands
 * it to RequestDispatcher.setQsService while it is connected.
 */
public class QsServiceConnection implements ServiceConnection {

    public static final String ACTION = "com.evtanix.android.supprtthirdqs.aidl.IQSCommunicationService";

    /** Binds the service that the package named answers the action with; false when none answers. */
    public static boolean bind(Context context, String packageName) {
        Intent intent = new Intent(ACTION);
        intent.setPackage(packageName);
        return context.bindService(intent, new QsServiceConnection(), Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        RequestDispatcher.setQsService(CommunicationServiceStub.asInterface(service));
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        RequestDispatcher.setQsService(null);
    }
}

package com.evtanix.android.supprtthirdqs.aidl;

import android.os.IInterface;
import android.os.RemoteException;

/** What another app asks this app's state service (QSStateService): is the trading session active, refresh it. */
public interface IQSStateService extends IInterface {
    boolean isActive() throws RemoteException;

    void refresh() throws RemoteException;
}

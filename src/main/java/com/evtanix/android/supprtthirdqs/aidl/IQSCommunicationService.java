package com.evtanix.android.supprtthirdqs.aidl;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * The binder interface a third-party broker app's service offers (CommunicationServiceStub is its
 * local side, CommunicationServiceProxy the remote one).
 */
public interface IQSCommunicationService extends IInterface {

	String readInfo() throws RemoteException;

	String readExtraInfo() throws RemoteException;

	boolean sendText(String data) throws RemoteException;

	boolean exchangeData(byte[] data) throws RemoteException;

	void transferData(byte[] data) throws RemoteException;

	void notifyService() throws RemoteException;
}

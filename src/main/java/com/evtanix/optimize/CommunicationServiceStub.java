/*
 * Server side of IQSCommunicationService. The onTransact method checks the interface token,
 * decodes the arguments and calls the matching abstract method that a subclass implements. It then
 * writes the result after writeNoException. asInterface turns a binder received from a connection
 * into the interface: it returns the local object itself when caller and service share a process,
 * and a CommunicationServiceProxy otherwise. DESCRIPTOR and the transaction codes are shared with
 * the proxy and must match on both ends.
 */
package com.evtanix.optimize;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.evtanix.android.supprtthirdqs.aidl.IQSCommunicationService;

public abstract class CommunicationServiceStub extends Binder implements IQSCommunicationService {

	/**
	 * Token that the proxy writes and enforceInterface checks; attaching it in the constructor is
	 * what lets queryLocalInterface find this object.
	 */
	static final String DESCRIPTOR = "com.evtanix.android.supprtthirdqs.aidl.IQSCommunicationService";

	/**
	 * Codes run consecutively from FIRST_CALL_TRANSACTION, for example transferData is
	 * FIRST_CALL_TRANSACTION + 5, and both ends must use the same numbers.
	 */
	static final int TRANSACTION_readInfo = IBinder.FIRST_CALL_TRANSACTION;
	static final int TRANSACTION_readExtraInfo = IBinder.FIRST_CALL_TRANSACTION + 1;
	static final int TRANSACTION_sendText = IBinder.FIRST_CALL_TRANSACTION + 2;
	static final int TRANSACTION_exchangeData = IBinder.FIRST_CALL_TRANSACTION + 3;
	static final int TRANSACTION_notifyService = IBinder.FIRST_CALL_TRANSACTION + 4;
	static final int TRANSACTION_transferData = IBinder.FIRST_CALL_TRANSACTION + 5;

	public CommunicationServiceStub() {
		attachInterface(this, DESCRIPTOR);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	/**
	 * A null binder yields null rather than a proxy.
	 */
	public static IQSCommunicationService asInterface(IBinder binder) {
		if (binder == null) {
			return null;
		}
		IQSCommunicationService res = null;
		// Returns non-null only for a binder in this process that attached DESCRIPTOR, so local
		// callers skip parcel marshalling.
		IInterface iface = binder.queryLocalInterface(DESCRIPTOR);
		if ( iface != null && ( iface instanceof IQSCommunicationService )) {
			res = (IQSCommunicationService)iface; 
		} else {
			res = new CommunicationServiceProxy(binder);
		}
		return res;
	}

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
        case TRANSACTION_readInfo:
        	// enforceInterface throws SecurityException when the caller's token differs from
        	// DESCRIPTOR.
        	data.enforceInterface(DESCRIPTOR);
        	String ts = readInfo();
        	reply.writeNoException();
        	reply.writeString(ts);
        	return true;
        case TRANSACTION_readExtraInfo: 
        	data.enforceInterface(DESCRIPTOR);
        	String tb = readExtraInfo();
        	reply.writeNoException();
        	reply.writeString(tb);
        	return true;
        case TRANSACTION_sendText:
        	data.enforceInterface(DESCRIPTOR);
        	String arg_str = data.readString();
        	boolean result = sendText(arg_str);
        	reply.writeNoException();
        	reply.writeInt(result ? 1 : 0);
        	return true;
        case TRANSACTION_exchangeData:
        	data.enforceInterface(DESCRIPTOR);
        	// createByteArray allocates a fresh array, or null if the caller sent null. The
        	// implementation may modify it, and it is written back after the result so the proxy
        	// can copy the changes into the caller's array.
        	byte[] arg_bytes = data.createByteArray();
        	result = exchangeData(arg_bytes);
        	reply.writeNoException();
        	reply.writeInt(result ? 1 : 0);
        	reply.writeByteArray(arg_bytes);
        	return true; 
        case TRANSACTION_notifyService: 
        	data.enforceInterface(DESCRIPTOR);
        	notifyService();
        	reply.writeNoException();
        	return true;
        case TRANSACTION_transferData: 
        	data.enforceInterface(DESCRIPTOR);
        	byte[] data_bytes = data.createByteArray();
        	transferData(data_bytes);
        	reply.writeNoException();
        	reply.writeByteArray(data_bytes);
        	return true;
        // Descriptor query from the binder framework, which carries no interface token to check.
        case IBinder.INTERFACE_TRANSACTION:
            reply.writeString(DESCRIPTOR);
            return true;
        default:
        	// Codes not listed here fall through to Binder, which handles system codes or returns
        	// false.
        	return super.onTransact(code, data, reply, flags);
        }
    }
}

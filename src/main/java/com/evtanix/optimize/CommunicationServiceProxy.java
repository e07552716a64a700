/*
 * Client side of the IQSCommunicationService binder interface. Each method writes the interface
 * token and its arguments into a pooled Parcel, then sends it to the remote binder under a
 * transaction code from CommunicationServiceStub. It then reads the reply in the exact order that
 * the stub's onTransact writes it. The codes and the read/write order must stay in step with
 * CommunicationServiceStub, or calls reach the wrong method or misread replies.
 * CommunicationServiceStub.asInterface creates instances when the binder is not in this process.
 */
package com.evtanix.optimize;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.evtanix.android.supprtthirdqs.aidl.IQSCommunicationService;

class CommunicationServiceProxy implements IQSCommunicationService {
	
	/**
	 * Remote binder that every transaction goes through; asBinder hands it back, so the proxy can
	 * be passed on over binder.
	 */
	private IBinder binder;
	
	CommunicationServiceProxy(IBinder binder) {
		this.binder = binder;
	}

	@Override
	public IBinder asBinder() {
		return binder;
	}

    @Override
    public String readInfo() throws RemoteException {
    	// Both parcels come from a pool, and the finally block returns them even when transact or
    	// readException throws.
    	Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        String _result;
        try {
            _data.writeInterfaceToken(CommunicationServiceStub.DESCRIPTOR);
            binder.transact(CommunicationServiceStub.TRANSACTION_readInfo, _data, _reply, 0);
            // readException rethrows an exception that the remote side wrote in place of
            // writeNoException, so the result is read only after a successful call.
            _reply.readException();
            _result = _reply.readString();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }
    
    @Override
    public String readExtraInfo() throws RemoteException {
    	Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        String _result;
        try {
            _data.writeInterfaceToken(CommunicationServiceStub.DESCRIPTOR);
            binder.transact(CommunicationServiceStub.TRANSACTION_readExtraInfo, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readString();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public boolean sendText(String data) throws RemoteException {
    	Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        boolean _result;
        try {
            _data.writeInterfaceToken(CommunicationServiceStub.DESCRIPTOR);
            _data.writeString(data);
            binder.transact(CommunicationServiceStub.TRANSACTION_sendText, _data, _reply, 0);
            _reply.readException();
            // The stub encodes booleans as int 1 or 0, so any nonzero value reads as true.
            _result = _reply.readInt() != 0;
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }
    
    @Override
    public boolean exchangeData(byte[] data) throws RemoteException {
    	Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        boolean _result;
        try {
            _data.writeInterfaceToken(CommunicationServiceStub.DESCRIPTOR);
            _data.writeByteArray(data);
            binder.transact(CommunicationServiceStub.TRANSACTION_exchangeData, _data, _reply, 0);
            _reply.readException();
            _result = _reply.readInt() != 0;
            // The stub writes the array back after the result int. Reading it into the caller's
            // array copies the remote side's changes into data, and the two lengths must match or
            // readByteArray throws.
            _reply.readByteArray(data);
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public void transferData(byte[] data) throws RemoteException {
    	Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(CommunicationServiceStub.DESCRIPTOR);
            _data.writeByteArray(data);
            binder.transact(CommunicationServiceStub.TRANSACTION_transferData, _data, _reply, 0);
            _reply.readException();
            // Same in-out handling as exchangeData: the remote side's edits to the array are
            // copied back into data.
            _reply.readByteArray(data);
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public void notifyService() throws RemoteException {
    	Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(CommunicationServiceStub.DESCRIPTOR);
            // flags 0 makes this a blocking call, so an exception on the remote side still
            // surfaces here even though nothing is returned.
            binder.transact(CommunicationServiceStub.TRANSACTION_notifyService, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

}

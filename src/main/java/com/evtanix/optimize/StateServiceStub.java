/*
 * Server side of IQSStateService. The onTransact method checks the interface token and dispatches
 * the two call codes to isActive and refresh, which subclasses such as StateServiceImpl implement.
 * It then writes their results after writeNoException.
 */
package com.evtanix.optimize;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.evtanix.android.supprtthirdqs.aidl.IQSStateService;

public abstract class StateServiceStub extends Binder implements IQSStateService {

	private static final String DESCRIPTOR = "com.evtanix.android.supprtthirdqs.aidl.IQSStateService";

	private static final int TRANSACTION_isActive = IBinder.FIRST_CALL_TRANSACTION;
	private static final int TRANSACTION_refresh = IBinder.FIRST_CALL_TRANSACTION + 1;
	
	public StateServiceStub() {
		this.attachInterface(this, DESCRIPTOR);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
    	switch (code) {
    	case TRANSACTION_isActive:
    		data.enforceInterface(DESCRIPTOR);
    		boolean res_a = isActive();
    		reply.writeNoException();
    		// The boolean goes over as int 1 or 0, the same encoding as the communication stub.
    		reply.writeInt(res_a ? 1 : 0);
    		return true;
    	case TRANSACTION_refresh:
    		data.enforceInterface(DESCRIPTOR);
    		refresh();
    		reply.writeNoException();
    		return true;
    	// Lets the binder framework query the descriptor without a token check.
    	case IBinder.INTERFACE_TRANSACTION:
            reply.writeString(DESCRIPTOR);
            return true;
        default:
            return super.onTransact(code, data, reply, flags);
    	}
	}
}

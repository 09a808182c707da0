/*
 * Declares a Binder interface with two remote calls: one returns a map of parameters and one
 * returns a string token. Stub takes incoming transactions, matches them by code, calls the
 * subclass's implementation, and writes a no-exception marker followed by the result. Proxy writes
 * the interface descriptor, calls transact, and reads the exception marker before it reads the
 * result. Both sides must use the same descriptor string and the same numbering of transaction
 * codes.
 */
package com.sec.android.app.sns3.svc.sp.linkedin.auth.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

public interface ISnsLinkedInForAuthToken extends IInterface{

	public java.util.Map getAuthParams() throws RemoteException;

	public String getAuthToken() throws RemoteException;

	public abstract static class Stub extends Binder
	implements ISnsLinkedInForAuthToken{

		private static class Proxy implements ISnsLinkedInForAuthToken{
			
			private IBinder remote;

			@Override
			public IBinder asBinder() {
				return remote;
			}

			@Override
			public Map getAuthParams() throws RemoteException {

			    Parcel data = Parcel.obtain();
			    Parcel reply = Parcel.obtain();

			    try {
					// The receiving Stub checks this header with enforceInterface before it runs
					// the call.
					data.writeInterfaceToken(DESCRIPTOR);
					remote.transact(Stub.TRANSACTION_getAuthParams, data,
						reply, 0);
					// Any exception the remote side wrote is thrown again here. This read must
					// come first because Stub writes the marker before the result.
					reply.readException();
					return reply.readHashMap(this.getClass().getClassLoader());
				} finally {
					// Both parcels go back to the pool in finally, so they are released even if
					// transact or a read throws.
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public String getAuthToken() throws RemoteException {

				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				try {
					data.writeInterfaceToken(DESCRIPTOR);
					remote.transact(Stub.TRANSACTION_getAuthToken, data,
						reply, 0);
					reply.readException();
					return reply.readString();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}
		
		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}
		
		private static final String DESCRIPTOR =
			"com.sec.android.app.sns3.svc.sp.linkedin.auth.api.ISnsLinkedInForAuthToken";
		/**
		 * Codes count up from FIRST_CALL_TRANSACTION. Reordering them breaks calls between peers
		 * built with different numbering.
		 */
		static final int TRANSACTION_getAuthParams = IBinder.FIRST_CALL_TRANSACTION;
		static final int TRANSACTION_getAuthToken = IBinder.FIRST_CALL_TRANSACTION + 1;

	
		@Override
		public boolean onTransact(int code, android.os.Parcel data,
				android.os.Parcel reply, int flags) throws android.os.RemoteException {
			switch (code) {

				// Answers a query for the descriptor without calling any implementation method.
				case INTERFACE_TRANSACTION: {
					reply.writeString(DESCRIPTOR);
					return true;
				}

				case TRANSACTION_getAuthParams: {
					data.enforceInterface(DESCRIPTOR);
					java.util.Map _result = this.getAuthParams();
					reply.writeNoException();
					reply.writeMap(_result);
					return true;
				}
				case TRANSACTION_getAuthToken: {
					data.enforceInterface(DESCRIPTOR);
					String _result = this.getAuthToken();
					reply.writeNoException();
					reply.writeString(_result);
					return true;
				}
			}
			// Any code not listed here falls back to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}
		

	}

}

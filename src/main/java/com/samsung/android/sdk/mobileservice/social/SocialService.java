/*
 * Binder client for a remote interface whose single call returns a Bundle. asInterface turns an
 * IBinder into a SocialService, and SocialProxy marshals getSocialData into a Parcel transaction
 * with code 107, then unmarshals the reply. When the binder does not handle the transaction, the
 * proxy falls back to the static default implementation if one is set.
 */
package com.samsung.android.sdk.mobileservice.social;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface SocialService extends IInterface {
    Bundle getSocialData() throws RemoteException;

    public static abstract class SocialStub extends Binder implements SocialService {

        public static class SocialProxy implements SocialService {
            public static SocialService sDefaultImpl;
            public IBinder mRemote;

            public SocialProxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public Bundle getSocialData() throws RemoteException {
                Bundle bundle;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.samsung.android.sdk.mobileservice.social.IMobileServiceSocial");
                    // transact returning false means the remote side did not handle code 107; only
                    // then, and only if a default implementation exists, is the call delegated to
                    // it, otherwise the reply is read.
                    if (this.mRemote.transact(107, data, reply, 0) || SocialStub.getDefaultImpl() == null) {
                        // Rethrows any exception the remote side wrote into the reply, before the
                        // result is read.
                        reply.readException();
                        // A leading int of 0 marks a null Bundle; any other value means a Bundle
                        // follows in the reply.
                        if (reply.readInt() != 0) {
                            bundle = Bundle.CREATOR.createFromParcel(reply);
                        } else {
                            bundle = null;
                        }
                        return bundle;
                    }
                    return SocialStub.getDefaultImpl().getSocialData();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        public static SocialService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // In the same process the binder returns its own local object, which is used directly;
            // otherwise, or when that object is not a SocialService, calls go through a new
            // SocialProxy.
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.samsung.android.sdk.mobileservice.social.IMobileServiceSocial");
            if (queryLocalInterface == null || !(queryLocalInterface instanceof SocialService)) {
                return new SocialProxy(iBinder);
            }
            return (SocialService) queryLocalInterface;
        }

        public static SocialService getDefaultImpl() {
            return SocialProxy.sDefaultImpl;
        }
    }
}

package com.samsung.android.sdk.mobileservice.profile;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The agent's profile service: the signed-in user's profile.
 */
public interface ProfileService extends IInterface {
    Bundle getProfile() throws RemoteException;

    /**
     * Binder stub for the service; callers obtain an instance through asInterface.
     */
    public static abstract class Stub extends Binder implements ProfileService {
        public static final String DESCRIPTOR = "com.samsung.android.sdk.mobileservice.profile.IMobileServiceProfile";

        public static ProfileService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface local = iBinder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ProfileService) {
                return (ProfileService) local;
            }
            return new Proxy(iBinder);
        }

        public static class Proxy implements ProfileService {
            public final IBinder mRemote;

            public Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            private Parcel call(int code, Bundle argument) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (argument != null) {
                        data.writeInt(1);
                        argument.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    mRemote.transact(code, data, reply, 0);
                    reply.readException();
                    return reply;
                } finally {
                    data.recycle();
                }
            }

            private Bundle bundleOf(Parcel reply) {
                try {
                    return reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public Bundle getProfile() throws RemoteException {
                Parcel reply = call(1, null);
                return bundleOf(reply);
            }

        }
    }
}

package com.samsung.android.sdk.mobileservice.common;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The agent's common service: data migration and the version exchange that opens a session.
 */
public interface CommonService extends IInterface {
    boolean checkDataMigration() throws RemoteException;

    Bundle exchangeVersion(Bundle argument) throws RemoteException;

    /**
     * Binder stub for the service; callers obtain an instance through asInterface.
     */
    public static abstract class Stub extends Binder implements CommonService {
        public static final String DESCRIPTOR = "com.samsung.android.sdk.mobileservice.common.IMobileServiceCommon";

        public static CommonService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface local = iBinder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof CommonService) {
                return (CommonService) local;
            }
            return new Proxy(iBinder);
        }

        public static class Proxy extends BundleBinderProxy implements CommonService {
            public Proxy(IBinder iBinder) {
                super(iBinder, DESCRIPTOR);
            }

            @Override
            public boolean checkDataMigration() throws RemoteException {
                Parcel reply = call(1, null);
                try {
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public Bundle exchangeVersion(Bundle argument) throws RemoteException {
                Parcel reply = call(2, argument);
                return bundleOf(reply);
            }

        }
    }
}

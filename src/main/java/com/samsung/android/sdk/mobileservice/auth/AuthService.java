package com.samsung.android.sdk.mobileservice.auth;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.samsung.android.sdk.mobileservice.common.BundleBinderProxy;

/**
 * The agent's auth service: the signed-in account and this device.
 */
public interface AuthService extends IInterface {
    Bundle getAccountInfo() throws RemoteException;

    Bundle getDeviceInfo() throws RemoteException;

    /**
     * Binder stub for the service; callers obtain an instance through asInterface.
     */
    public static abstract class Stub extends Binder implements AuthService {
        public static final String DESCRIPTOR = "com.samsung.android.sdk.mobileservice.auth.IMobileServiceAuth";

        public static AuthService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface local = iBinder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof AuthService) {
                return (AuthService) local;
            }
            return new Proxy(iBinder);
        }

        public static class Proxy extends BundleBinderProxy implements AuthService {
            public Proxy(IBinder iBinder) {
                super(iBinder, DESCRIPTOR);
            }

            @Override
            public Bundle getAccountInfo() throws RemoteException {
                Parcel reply = call(1, null);
                return bundleOf(reply);
            }

            @Override
            public Bundle getDeviceInfo() throws RemoteException {
                Parcel reply = call(2, null);
                return bundleOf(reply);
            }

        }
    }
}

package com.samsung.android.sdk.mobileservice.profile;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.samsung.android.sdk.mobileservice.common.BundleBinderProxy;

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

        public static class Proxy extends BundleBinderProxy implements ProfileService {
            public Proxy(IBinder iBinder) {
                super(iBinder, DESCRIPTOR);
            }

            @Override
            public Bundle getProfile() throws RemoteException {
                Parcel reply = call(1, null);
                return bundleOf(reply);
            }

        }
    }
}

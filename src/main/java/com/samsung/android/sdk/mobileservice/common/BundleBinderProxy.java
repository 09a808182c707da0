package com.samsung.android.sdk.mobileservice.common;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The client side shared by the agent's binder services: each call sends at most one Bundle and
 * reads its reply.
 */
public abstract class BundleBinderProxy implements IInterface {
    public final IBinder mRemote;
    private final String descriptor;

    protected BundleBinderProxy(IBinder iBinder, String descriptor) {
        this.mRemote = iBinder;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return mRemote;
    }

    protected Parcel call(int code, Bundle argument) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(descriptor);
            if (argument != null) {
                data.writeInt(1);
                argument.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            mRemote.transact(code, data, reply, 0);
            reply.readException();
            return reply;
        } catch (RemoteException | RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
    }

    protected Bundle bundleOf(Parcel reply) {
        try {
            return reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
        } finally {
            reply.recycle();
        }
    }
}

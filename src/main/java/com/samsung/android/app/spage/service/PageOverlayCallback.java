package com.samsung.android.app.spage.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface PageOverlayCallback extends IInterface {
    void onPageChanged(int i) throws RemoteException;

    void onPageScrolled(int i) throws RemoteException;

    public abstract class PageOverlayCallbackStub extends Binder implements PageOverlayCallback {
        /**
         * A null binder gives null. A same-process binder is returned directly, and any other
         * binder is wrapped in a proxy.
         */
        public static PageOverlayCallback asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.samsung.android.app.spage.service.IPageOverlayCallback");
            return (queryLocalInterface == null || !(queryLocalInterface instanceof PageOverlayCallback)) ? new PageOverlayCallbackProxy(iBinder) : (PageOverlayCallback) queryLocalInterface;
        }

        public static class PageOverlayCallbackProxy implements PageOverlayCallback {
            public IBinder remote;

            public PageOverlayCallbackProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onPageScrolled(int i) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.samsung.android.app.spage.service.IPageOverlayCallback");
                    obtain.writeInt(i);
                    // Code 1 is onPageScrolled and code 2 is onPageChanged, and the receiver must
                    // use the same numbers. No reply parcel is passed, so nothing is read back.
                    this.remote.transact(1, obtain, null, 1);
                } finally {
                    // Recycled even when transact throws.
                    obtain.recycle();
                }
            }

            @Override
            public void onPageChanged(int i) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.samsung.android.app.spage.service.IPageOverlayCallback");
                    obtain.writeInt(i);
                    this.remote.transact(2, obtain, null, 1);
                } finally {
                    obtain.recycle();
                }
            }
        }
    }
}

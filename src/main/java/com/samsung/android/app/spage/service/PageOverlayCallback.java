/*
 * Defines a two-method Binder callback that reports page scroll and page change as ints.
 * asInterface returns the local object when the binder was attached under this descriptor in this
 * process. Otherwise it wraps the binder in a proxy, which writes the interface token and the
 * value into a parcel and sends it one-way.
 */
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
        public static PageOverlayCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // queryLocalInterface yields an object only for a binder in this process attached
            // under this descriptor.
            IInterface localInterface = binder.queryLocalInterface("com.samsung.android.app.spage.service.IPageOverlayCallback");
            // A local match that is not a PageOverlayCallback also falls back to a proxy.
            return (localInterface == null || !(localInterface instanceof PageOverlayCallback)) ? new PageOverlayCallbackProxy(binder) : (PageOverlayCallback) localInterface;
        }

        public static class PageOverlayCallbackProxy implements PageOverlayCallback {
            public IBinder remote;

            public PageOverlayCallbackProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onPageScrolled(int i) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.samsung.android.app.spage.service.IPageOverlayCallback");
                    data.writeInt(i);
                    // FLAG_ONEWAY returns without waiting for the receiver, so no reply parcel is
                    // passed and the receiver's exceptions are not reported back. Code 1 carries
                    // scroll updates.
                    this.remote.transact(1, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Recycling in finally returns the parcel to the pool even when transact
                    // throws.
                    data.recycle();
                }
            }

            @Override
            public void onPageChanged(int i) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.samsung.android.app.spage.service.IPageOverlayCallback");
                    data.writeInt(i);
                    // Code 2 carries page changes, so the receiving side must map the codes the
                    // same way.
                    this.remote.transact(2, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}

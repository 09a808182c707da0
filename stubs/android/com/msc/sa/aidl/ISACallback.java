// Stand-in for the callback interface of the vendor account service's AIDL (sign-in is not
// rebuilt): the members that the app and the trivia game implement; the account app's stand-in calls q0 and o.
package com.msc.sa.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ISACallback extends IInterface {
    void N(int requestType, boolean result, Bundle data) throws RemoteException;

    void S0(int requestType, boolean result, Bundle data) throws RemoteException;

    void U(int requestType, boolean result, Bundle data) throws RemoteException;

    void a0(int requestType, boolean result, Bundle data) throws RemoteException;

    void i(int requestType, boolean result, Bundle data) throws RemoteException;

    void o(int requestType, boolean result, Bundle data) throws RemoteException;

    void q(int requestType, boolean result, Bundle data) throws RemoteException;

    /** The answer to an access-token request. */
    void q0(int requestType, boolean result, Bundle data) throws RemoteException;

    void r0(int requestType, boolean result, Bundle data) throws RemoteException;

    void x(int requestType, boolean result, Bundle data) throws RemoteException;

    abstract class Stub extends Binder implements ISACallback {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}

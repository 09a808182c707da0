package com.samsung.android.bixby.integratedprovision.aidl;

import android.app.PendingIntent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the provisioning service (MainProvisionService), which the app's other
 * parts bind to by the action com.samsung.android.bixby.INTEGRATED_PROVISION: Stub receives calls
 * and Proxy sends them, in the shape of IBixbyProvisionCallback. The transaction codes follow the
 * order of the methods.
 */
public interface IBixbyProvisionService extends IInterface {
  int getProvisionStats() throws RemoteException;

  int getProvisionStatsExt() throws RemoteException;

  boolean startProvision(PendingIntent intentInfo, boolean showPopup) throws RemoteException;

  boolean startProvisionForVoice(PendingIntent intentInfo, boolean showPopup) throws RemoteException;

  void runConfigurationAPI(IBixbyProvisionCallback callback) throws RemoteException;

  String getSignedUrl(String url) throws RemoteException;

  boolean isServiceAvailable() throws RemoteException;

  boolean isExistingMember() throws RemoteException;

  boolean checkBixbyUpdateAndInstall() throws RemoteException;

  boolean checkBixbyUpdate(IBixbyProvisionCallback callback) throws RemoteException;

  boolean startBixbyUpdate(PendingIntent intentInfo, boolean showPopup) throws RemoteException;

  boolean checkPreNewMemberStatus(IBixbyProvisionCallback callback) throws RemoteException;

  boolean startProvisionServiceON(PendingIntent intentInfo, boolean showPopup) throws RemoteException;

  boolean refreshSamsungAuthToken(IBixbyProvisionCallback callback) throws RemoteException;

  String getAcceptedDisCountryISO() throws RemoteException;

  void finishProvActivity() throws RemoteException;

  abstract class Stub extends Binder implements IBixbyProvisionService {
    private static final String DESCRIPTOR = "com.samsung.android.bixby.integratedprovision.aidl.IBixbyProvisionService";

    public Stub() {
      attachInterface(this, DESCRIPTOR);
    }

    public static IBixbyProvisionService asInterface(IBinder binder) {
      if (binder == null) {
        return null;
      }
      IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
      if (localInterface instanceof IBixbyProvisionService) {
        return (IBixbyProvisionService) localInterface;
      }
      return new Proxy(binder);
    }

    @Override
    public IBinder asBinder() {
      return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      if (code == INTERFACE_TRANSACTION) {
        reply.writeString(DESCRIPTOR);
        return true;
      }
      if (code < FIRST_CALL_TRANSACTION || code > FIRST_CALL_TRANSACTION + 15) {
        return super.onTransact(code, data, reply, flags);
      }
      data.enforceInterface(DESCRIPTOR);
      switch (code - FIRST_CALL_TRANSACTION) {
        case 0: {
          int result = getProvisionStats();
          reply.writeNoException();
          reply.writeInt(result);
          return true;
        }
        case 1: {
          int result = getProvisionStatsExt();
          reply.writeNoException();
          reply.writeInt(result);
          return true;
        }
        case 2: {
          boolean result = startProvision(data.readInt() != 0 ? PendingIntent.CREATOR.createFromParcel(data) : null, data.readInt() != 0);
          reply.writeNoException();
          reply.writeInt(result ? 1 : 0);
          return true;
        }
        case 3: {
          boolean result = startProvisionForVoice(data.readInt() != 0 ? PendingIntent.CREATOR.createFromParcel(data) : null, data.readInt() != 0);
          reply.writeNoException();
          reply.writeInt(result ? 1 : 0);
          return true;
        }
        case 4: {
          runConfigurationAPI(IBixbyProvisionCallback.Stub.asInterface(data.readStrongBinder()));
          reply.writeNoException();
          return true;
        }
        case 5: {
          String result = getSignedUrl(data.readString());
          reply.writeNoException();
          reply.writeString(result);
          return true;
        }
        case 6: {
          boolean result = isServiceAvailable();
          reply.writeNoException();
          reply.writeInt(result ? 1 : 0);
          return true;
        }
        case 7: {
          boolean result = isExistingMember();
          reply.writeNoException();
          reply.writeInt(result ? 1 : 0);
          return true;
        }
        case 8: {
          boolean result = checkBixbyUpdateAndInstall();
          reply.writeNoException();
          reply.writeInt(result ? 1 : 0);
          return true;
        }
        case 9: {
          boolean result = checkBixbyUpdate(IBixbyProvisionCallback.Stub.asInterface(data.readStrongBinder()));
          reply.writeNoException();
          reply.writeInt(result ? 1 : 0);
          return true;
        }
        case 10: {
          boolean result = startBixbyUpdate(data.readInt() != 0 ? PendingIntent.CREATOR.createFromParcel(data) : null, data.readInt() != 0);
          reply.writeNoException();
          reply.writeInt(result ? 1 : 0);
          return true;
        }
        case 11: {
          boolean result = checkPreNewMemberStatus(IBixbyProvisionCallback.Stub.asInterface(data.readStrongBinder()));
          reply.writeNoException();
          reply.writeInt(result ? 1 : 0);
          return true;
        }
        case 12: {
          boolean result = startProvisionServiceON(data.readInt() != 0 ? PendingIntent.CREATOR.createFromParcel(data) : null, data.readInt() != 0);
          reply.writeNoException();
          reply.writeInt(result ? 1 : 0);
          return true;
        }
        case 13: {
          boolean result = refreshSamsungAuthToken(IBixbyProvisionCallback.Stub.asInterface(data.readStrongBinder()));
          reply.writeNoException();
          reply.writeInt(result ? 1 : 0);
          return true;
        }
        case 14: {
          String result = getAcceptedDisCountryISO();
          reply.writeNoException();
          reply.writeString(result);
          return true;
        }
        case 15: {
          finishProvActivity();
          reply.writeNoException();
          return true;
        }
        default:
          return super.onTransact(code, data, reply, flags);
      }
    }

    private static class Proxy implements IBixbyProvisionService {
      private final IBinder binder;

      Proxy(IBinder binder) {
        this.binder = binder;
      }

      @Override
      public IBinder asBinder() {
        return binder;
      }

      @Override
      public int getProvisionStats() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          binder.transact(FIRST_CALL_TRANSACTION + 0, data, reply, 0);
          reply.readException();
          return reply.readInt();
        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public int getProvisionStatsExt() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          binder.transact(FIRST_CALL_TRANSACTION + 1, data, reply, 0);
          reply.readException();
          return reply.readInt();
        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public boolean startProvision(PendingIntent intentInfo, boolean showPopup) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          if (intentInfo != null) {
            data.writeInt(1);
            intentInfo.writeToParcel(data, 0);
          } else {
            data.writeInt(0);
          }
          data.writeInt(showPopup ? 1 : 0);
          binder.transact(FIRST_CALL_TRANSACTION + 2, data, reply, 0);
          reply.readException();
          return reply.readInt() != 0;
        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public boolean startProvisionForVoice(PendingIntent intentInfo, boolean showPopup) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          if (intentInfo != null) {
            data.writeInt(1);
            intentInfo.writeToParcel(data, 0);
          } else {
            data.writeInt(0);
          }
          data.writeInt(showPopup ? 1 : 0);
          binder.transact(FIRST_CALL_TRANSACTION + 3, data, reply, 0);
          reply.readException();
          return reply.readInt() != 0;
        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public void runConfigurationAPI(IBixbyProvisionCallback callback) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeStrongBinder(callback != null ? callback.asBinder() : null);
          binder.transact(FIRST_CALL_TRANSACTION + 4, data, reply, 0);
          reply.readException();
        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public String getSignedUrl(String url) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeString(url);
          binder.transact(FIRST_CALL_TRANSACTION + 5, data, reply, 0);
          reply.readException();
          return reply.readString();
        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public boolean isServiceAvailable() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          binder.transact(FIRST_CALL_TRANSACTION + 6, data, reply, 0);
          reply.readException();
          return reply.readInt() != 0;
        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public boolean isExistingMember() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          binder.transact(FIRST_CALL_TRANSACTION + 7, data, reply, 0);
          reply.readException();
          return reply.readInt() != 0;
        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public boolean checkBixbyUpdateAndInstall() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          binder.transact(FIRST_CALL_TRANSACTION + 8, data, reply, 0);
          reply.readException();
          return reply.readInt() != 0;
        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public boolean checkBixbyUpdate(IBixbyProvisionCallback callback) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeStrongBinder(callback != null ? callback.asBinder() : null);
          binder.transact(FIRST_CALL_TRANSACTION + 9, data, reply, 0);
          reply.readException();
          return reply.readInt() != 0;
        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public boolean startBixbyUpdate(PendingIntent intentInfo, boolean showPopup) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          if (intentInfo != null) {
            data.writeInt(1);
            intentInfo.writeToParcel(data, 0);
          } else {
            data.writeInt(0);
          }
          data.writeInt(showPopup ? 1 : 0);
          binder.transact(FIRST_CALL_TRANSACTION + 10, data, reply, 0);
          reply.readException();
          return reply.readInt() != 0;
        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public boolean checkPreNewMemberStatus(IBixbyProvisionCallback callback) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeStrongBinder(callback != null ? callback.asBinder() : null);
          binder.transact(FIRST_CALL_TRANSACTION + 11, data, reply, 0);
          reply.readException();
          return reply.readInt() != 0;
        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public boolean startProvisionServiceON(PendingIntent intentInfo, boolean showPopup) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          if (intentInfo != null) {
            data.writeInt(1);
            intentInfo.writeToParcel(data, 0);
          } else {
            data.writeInt(0);
          }
          data.writeInt(showPopup ? 1 : 0);
          binder.transact(FIRST_CALL_TRANSACTION + 12, data, reply, 0);
          reply.readException();
          return reply.readInt() != 0;
        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public boolean refreshSamsungAuthToken(IBixbyProvisionCallback callback) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeStrongBinder(callback != null ? callback.asBinder() : null);
          binder.transact(FIRST_CALL_TRANSACTION + 13, data, reply, 0);
          reply.readException();
          return reply.readInt() != 0;
        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public String getAcceptedDisCountryISO() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          binder.transact(FIRST_CALL_TRANSACTION + 14, data, reply, 0);
          reply.readException();
          return reply.readString();
        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public void finishProvActivity() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          binder.transact(FIRST_CALL_TRANSACTION + 15, data, reply, 0);
          reply.readException();
        } finally {
          reply.recycle();
          data.recycle();
        }
      }
    }
  }
}

/*
 * Defines a binder interface with three callbacks and its two halves. Stub receives transactions
 * and unpacks them into calls on a local implementation; Proxy packs calls on a remote binder into
 * transactions. Each method has a fixed transaction code. The Proxy writes an interface token,
 * which the Stub checks, and then the arguments in exactly the order the matching Stub case reads
 * them. Calls are synchronous: the caller waits for a reply parcel that carries back any
 * exception.
 */
package com.samsung.android.bixby.integratedprovision.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

public abstract interface IBixbyProvisionCallback
  extends IInterface
{
  public abstract void onReceiveCheckBixbyUpdate(int resultCode, List<String> items, long[] values, boolean flag)
    throws RemoteException;
  
  public abstract void onReceiveConfigurationAPI(boolean result)
    throws RemoteException;
  
  public abstract void onReceivePreNewMemberStatus(int status)
    throws RemoteException;
  
  public static abstract class Stub
    extends Binder
    implements IBixbyProvisionCallback
  {
    private static final String DESCRIPTOR = "com.samsung.android.bixby.integratedprovision.aidl.IBixbyProvisionCallback";
    /**
     * Codes must match between Proxy.transact and Stub.onTransact; renumbering one side breaks
     * calls from code built with the other.
     */
    static final int TRANSACTION_onReceiveCheckBixbyUpdate = 2;
    static final int TRANSACTION_onReceiveConfigurationAPI = 1;
    static final int TRANSACTION_onReceivePreNewMemberStatus = 3;
    
    public Stub()
    {
      // Registers this object under the descriptor so that queryLocalInterface in asInterface
      // finds it within the same process.
      attachInterface(this, "com.samsung.android.bixby.integratedprovision.aidl.IBixbyProvisionCallback");
    }
    
    /**
     * Returns null for a null binder, the local object itself when the binder lives in this
     * process, and otherwise a Proxy that sends calls through the binder.
     */
    public static IBixbyProvisionCallback asInterface(IBinder binder)
    {
      if (binder == null) {
        return null;
      }
      IInterface localInterface = binder.queryLocalInterface("com.samsung.android.bixby.integratedprovision.aidl.IBixbyProvisionCallback");
      if ((localInterface != null) && ((localInterface instanceof IBixbyProvisionCallback))) {
        return (IBixbyProvisionCallback)localInterface;
      }
      return new Proxy(binder);
    }
    
    public IBinder asBinder()
    {
      return this;
    }
    
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      // Used for both boolean arguments; any nonzero int read means true, which matches the 1 or 0
      // the Proxy writes.
      boolean flag = false;
      switch (code)
      {
      default: 
        return super.onTransact(code, data, reply, flags);
      case 1598968902: 
        // Answers a descriptor request with the interface name, without an interface check.
        reply.writeString("com.samsung.android.bixby.integratedprovision.aidl.IBixbyProvisionCallback");
        return true;
      case 1: 
        // enforceInterface throws SecurityException when the parcel's token is not this
        // descriptor.
        data.enforceInterface("com.samsung.android.bixby.integratedprovision.aidl.IBixbyProvisionCallback");
        if (data.readInt() != 0) {
          flag = true;
        }
        onReceiveConfigurationAPI(flag);
        // writeNoException lets the caller's readException return normally.
        reply.writeNoException();
        return true;
      case 2: 
        data.enforceInterface("com.samsung.android.bixby.integratedprovision.aidl.IBixbyProvisionCallback");
        int resultCode = data.readInt();
        // The read order is int, string list, long array, int, which matches
        // onReceiveCheckBixbyUpdate in Proxy; a null list or array written by the sender comes
        // back as null.
        ArrayList<String> items = data.createStringArrayList();
        long[] values = data.createLongArray();
        if (data.readInt() != 0) {
          flag = true;
        }
        onReceiveCheckBixbyUpdate(resultCode, items, values, flag);
        reply.writeNoException();
        return true;
      case 3: 
        data.enforceInterface("com.samsung.android.bixby.integratedprovision.aidl.IBixbyProvisionCallback");
        onReceivePreNewMemberStatus(data.readInt());
        reply.writeNoException();
        return true;
      }
    }
    
    private static class Proxy
      implements IBixbyProvisionCallback
    {
      private IBinder binder;
      
      Proxy(IBinder binder)
      {
        this.binder = binder;
      }
      
      public IBinder asBinder()
      {
        return this.binder;
      }
      
      public void onReceiveCheckBixbyUpdate(int resultCode, List<String> items, long[] values, boolean flag)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.samsung.android.bixby.integratedprovision.aidl.IBixbyProvisionCallback");
          data.writeInt(resultCode);
          data.writeStringList(items);
          data.writeLongArray(values);
          // Booleans travel as 1 or 0.
          data.writeInt(flag ? 1 : 0);
          this.binder.transact(2, data, reply, 0);
          // readException rethrows an exception the remote side wrote into the reply, so it
          // reaches the caller as if thrown locally.
          reply.readException();
          return;
        }
        finally
        {
          // Both parcels go back to the pool in finally, also when transact or readException
          // throws.
          reply.recycle();
          data.recycle();
        }
      }
      
      public void onReceiveConfigurationAPI(boolean result)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.samsung.android.bixby.integratedprovision.aidl.IBixbyProvisionCallback");
          data.writeInt(result ? 1 : 0);
          this.binder.transact(1, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public void onReceivePreNewMemberStatus(int status)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.samsung.android.bixby.integratedprovision.aidl.IBixbyProvisionCallback");
          data.writeInt(status);
          this.binder.transact(3, data, reply, 0);
          reply.readException();
          return;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
    }
  }
}

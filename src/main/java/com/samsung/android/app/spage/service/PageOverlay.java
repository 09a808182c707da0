/*
 * Defines a Binder interface through which a remote caller registers a callback and forwards input
 * events, configuration changes, visibility, scroll offset and page index to an overlay. The stub
 * checks the interface token, reads each transaction code's arguments from the parcel in a fixed
 * order, and dispatches to the matching abstract method. Only callback registration writes a
 * reply. Nullable parcelables are read after a leading presence flag.
 */
package com.samsung.android.app.spage.service;

import android.content.res.Configuration;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.view.MotionEvent;

public interface PageOverlay extends IInterface {
    void dispatchGenericMotion(MotionEvent motionEvent);

    void setVisibility(int i);

    void registerCallback(IBinder iBinder, PageOverlayCallback pageOverlayCallback);

    void setPageIndex(int i);

    void dispatchTouchAt(MotionEvent motionEvent, int i, int i2);

    void dispatchTouchEvent(MotionEvent motionEvent);

    void hide();

    void dispatchHoverEvent(MotionEvent motionEvent);

    void dispatchPointerEvent(MotionEvent motionEvent, int i);

    void setScrollOffset(int i);

    void onConfigurationChanged(Configuration configuration);

    void dispatchTrackballEvent(MotionEvent motionEvent);

    void reset();

    /**
     * Reads parcelables that were written after a leading int presence flag.
     */
    public abstract class ParcelUtils {
        public static Object readParcelable(Parcel parcel, Parcelable.Creator creator) {
            return readNullableParcelable(parcel, creator);
        }

        // A leading zero int marks a null parcelable.
        public static Object readNullableParcelable(Parcel parcel, Parcelable.Creator creator) {
            // Any nonzero int counts as present, and the creator then reads the object's fields
            // from the same parcel position.
            if (parcel.readInt() != 0) {
                return creator.createFromParcel(parcel);
            }
            return null;
        }
    }

    public abstract class PageOverlayStub extends Binder implements PageOverlay {
        public PageOverlayStub() {
            // Registers this object under the descriptor, so queryLocalInterface in the same
            // process returns it directly instead of a proxy.
            attachInterface(this, "com.samsung.android.app.spage.service.IPageOverlay");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only user-defined codes carry an interface token; system codes such as
            // INTERFACE_TRANSACTION lie outside this range and skip the check.
            if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
                // Throws SecurityException when the token at the front of the parcel names a
                // different descriptor.
                data.enforceInterface("com.samsung.android.app.spage.service.IPageOverlay");
            }
            if (code == IBinder.INTERFACE_TRANSACTION) {
                // Answers a descriptor query from the remote side with the interface name.
                reply.writeString("com.samsung.android.app.spage.service.IPageOverlay");
                return true;
            }
            switch (code) {
                case 1:
                    // Reads two binders in order: the first is passed on raw, and the second is
                    // wrapped as a callback, either the local object or a proxy.
                    registerCallback(data.readStrongBinder(), PageOverlayCallback.PageOverlayCallbackStub.asInterface(data.readStrongBinder()));
                    // Only this case writes a reply header; every other case leaves the reply
                    // untouched.
                    reply.writeNoException();
                    break;
                case 2:
                    dispatchTouchEvent((MotionEvent) ParcelUtils.readParcelable(data, MotionEvent.CREATOR));
                    break;
                case 3:
                    // The event is read before the int, so the caller must write them in that same
                    // order.
                    dispatchPointerEvent((MotionEvent) ParcelUtils.readParcelable(data, MotionEvent.CREATOR), data.readInt());
                    break;
                case 4:
                    dispatchHoverEvent((MotionEvent) ParcelUtils.readParcelable(data, MotionEvent.CREATOR));
                    break;
                case 5:
                    // A zero presence flag passes a null configuration through to the method.
                    onConfigurationChanged((Configuration) ParcelUtils.readParcelable(data, Configuration.CREATOR));
                    break;
                case 6:
                    setVisibility(data.readInt());
                    break;
                case 7:
                    setScrollOffset(data.readInt());
                    break;
                case 8:
                    setPageIndex(data.readInt());
                    break;
                case 9:
                    // hide and reset read no arguments from the parcel.
                    hide();
                    break;
                case 10:
                    dispatchGenericMotion((MotionEvent) ParcelUtils.readParcelable(data, MotionEvent.CREATOR));
                    break;
                case 11:
                    // The two ints follow the event, in the order of the method's parameters.
                    dispatchTouchAt((MotionEvent) ParcelUtils.readParcelable(data, MotionEvent.CREATOR), data.readInt(), data.readInt());
                    break;
                case 12:
                    dispatchTrackballEvent((MotionEvent) ParcelUtils.readParcelable(data, MotionEvent.CREATOR));
                    break;
                case 13:
                    reset();
                    break;
                default:
                    // Unrecognized codes fall through to Binder's default handling instead of
                    // being claimed here.
                    return super.onTransact(code, data, reply, flags);
            }
            // Returning true tells the Binder runtime that the transaction was handled.
            return true;
        }
    }
}

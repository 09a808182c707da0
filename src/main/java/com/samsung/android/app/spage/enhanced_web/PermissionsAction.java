/*
 * Carries a permission list and two ints, type and intention, across a Parcel. writeToParcel and
 * the Parcel constructor must keep the same field order, and CREATOR rebuilds instances from that
 * stream.
 */
package com.samsung.android.app.spage.enhanced_web;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class PermissionsAction
        implements Parcelable {
    public static final Parcelable.Creator<PermissionsAction> CREATOR = new Parcelable.Creator<PermissionsAction>() {
        public PermissionsAction createFromParcel(Parcel parcel) {
            return new PermissionsAction(parcel);
        }

        public PermissionsAction[] newArray(int size) {
            return new PermissionsAction[size];
        }
    };
    private ArrayList<String> permissions = new ArrayList();
    private int type;
    private int intention;

    /**
     * A default instance has an empty list, and type and intention of 0.
     */
    public PermissionsAction() {
    }

    public int getIntention() {
        return this.intention;
    }

    public ArrayList<String> getPermissions() {
        return this.permissions;
    }

    public int getType() {
        return this.type;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * The order list, type, intention must match the Parcel constructor; reading in another order
     * would swap the values.
     */
    public void writeToParcel(Parcel paramParcel, int paramInt) {
        paramParcel.writeStringList(this.permissions);
        paramParcel.writeInt(this.type);
        paramParcel.writeInt(this.intention);
    }

    protected PermissionsAction(Parcel paramParcel) {
        this.permissions = paramParcel.createStringArrayList();
        this.type = paramParcel.readInt();
        this.intention = paramParcel.readInt();
    }
}

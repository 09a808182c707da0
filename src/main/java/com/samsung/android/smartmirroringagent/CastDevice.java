/*
 * Describes a mirroring target built only from a Parcel. It exposes its type, its address and a
 * name-plus-serial key through the CastTargetBase overrides, and writes the same six fields back.
 */
package com.samsung.android.smartmirroringagent;

import android.os.Parcel;
import android.os.Parcelable;

public class CastDevice extends CastTargetBase implements Parcelable {

    private String name;
    private String address;
    private int type;
    private String provider = "";
    private String serial;
    private String model;

    /**
     * Reads provider last, matching writeToParcel. The empty-string default for provider is
     * replaced by whatever the parcel holds.
     */
    public CastDevice(Parcel in) {
        name = in.readString();
        address = in.readString();
        type = in.readInt();
        serial = in.readString();
        model = in.readString();
        provider = in.readString();
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public String getUniqueName() {
        // Joins name and serial with no separator, so name TV and serial X1 give TVX1. A null
        // serial becomes the text null.
        return name + serial;
    }

    @Override
    public String getAddress() {
        return address;
    }

    @Override
    public int getCategory() {
        // Always reports category 1 for this kind of target.
        return 1;
    }

    @Override
    public String toString() {
        String str = super.toString() + ", provider: " + provider;
        return str;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(address);
        dest.writeInt(type);
        dest.writeString(serial);
        dest.writeString(model);
        dest.writeString(provider);
    }

    public static final Parcelable.Creator<CastDevice> CREATOR = new Parcelable.Creator<CastDevice>() {
        public CastDevice createFromParcel(Parcel in) {
            return new CastDevice(in);
        }

        public CastDevice[] newArray(int size) {
            return new CastDevice[size];
        }
    };
}

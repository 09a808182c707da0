/*
 * Parcelable holder of three strings, name, type and value, filled through setters or read back
 * from a Parcel; Parameter and ScreenParameter carry lists of it.
 */
package com.samsung.android.app.executor.data;

import android.os.Parcel;
import android.os.Parcelable;

public class CHObject implements Parcelable{
    private String name;
    private String type;
    private String value;

    public static final Creator<CHObject> CREATOR = new Creator<CHObject>() {
        @Override
        public CHObject createFromParcel(Parcel in) {
            return new CHObject(in);
        }

        @Override
        public CHObject[] newArray(int size) {
            return new CHObject[size];
        }
    };

    public CHObject(){

    }

    public void setName(String name)  {this.name = name;}
    public void setType(String type)  {this.type = type;}
    public void setValue(String value){this.value = value;}

    /**
     * Reads in the same order writeToParcel writes, name then type then value. Changing one order
     * without the other shifts every field.
     */
    public CHObject(Parcel in){
        this.name = in.readString();
        this.type = in.readString();
        this.value = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.type);
        dest.writeString(this.value);
    }
}

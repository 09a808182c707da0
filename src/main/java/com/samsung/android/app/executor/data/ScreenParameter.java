/*
 * Parcelable value holder with the fields of Parameter except prompt and required: name, type,
 * value, unit, format, hint and a CHObject list. It is set through setters and carried in the
 * lists of ParamFilling.
 */
package com.samsung.android.app.executor.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ScreenParameter implements Parcelable {
    private String name;
    private String type;
    private String value;
    private String unit;
    private List<CHObject> chObjects = new ArrayList<>();
    private String format;
    private String hint;

    /**
     * Reads in the order writeToParcel writes, with the CHObject list between unit and format.
     * Both methods must change together.
     */
    protected ScreenParameter(Parcel in) {
        this.name = in.readString();
        this.type = in.readString();
        this.value = in.readString();
        this.unit = in.readString();
        // The list is written with writeTypedList, which stores no class name per element, so it
        // must be read back with CHObject.CREATOR rather than readList.
        this.chObjects = in.createTypedArrayList(CHObject.CREATOR);
        this.format = in.readString();
        this.hint = in.readString();
    }

    public ScreenParameter() {
    }

    public static final Creator<ScreenParameter> CREATOR = new Creator<ScreenParameter>() {
        @Override
        public ScreenParameter createFromParcel(Parcel in) {
            return new ScreenParameter(in);
        }

        @Override
        public ScreenParameter[] newArray(int size) {
            return new ScreenParameter[size];
        }
    };

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setChObjects(List<CHObject> chObjects) {
        this.chObjects = chObjects;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.type);
        dest.writeString(this.value);
        dest.writeString(this.unit);
        // Unlike Parameter, no marker byte precedes the list; a null list is encoded by the
        // typed-list call itself.
        dest.writeTypedList(this.chObjects);
        dest.writeString(this.format);
        dest.writeString(this.hint);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}

/*
 * Parcelable description of one parameter: name, type, value, unit, format, hint, prompt, a
 * three-valued required flag and a list of CHObject entries. Setters fill it and getValue is its
 * only reader. The Parcel constructor and writeToParcel flatten it with a marker byte before the
 * list and a three-valued byte for required, so null list and null flag both survive the trip.
 */
package com.samsung.android.app.executor.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Parameter implements Parcelable {
    private String name;
    private String type;
    private String value;
    private String unit;
    private List<CHObject> chObjects = new ArrayList<>();
    private String format;
    private String hint;
    private String prompt;
    private Boolean required;

    public static final Creator<Parameter> CREATOR = new Creator<Parameter>() {
        @Override
        public Parameter createFromParcel(Parcel in) {
            return new Parameter(in);
        }

        @Override
        public Parameter[] newArray(int size) {
            return new Parameter[size];
        }
    };

    public Parameter(){

    }

    /**
     * Reads in the exact order writeToParcel writes, which puts format before the CHObject list
     * and hint after it, unlike the field order. Both methods must change together.
     */
    public Parameter(Parcel in) {
        this.name = in.readString();
        this.type = in.readString();
        this.value = in.readString();
        this.unit = in.readString();
        this.format = in.readString();
        // 0x01 means a list follows; 0x00 restores a null list instead of the empty default, so
        // null and empty stay distinct.
        if (in.readByte() == 0x01) {
            chObjects = new ArrayList<>();
            // readList needs a class loader that can find CHObject to rebuild the elements.
            in.readList(chObjects, CHObject.class.getClassLoader());
        } else {
            chObjects = null;
        }

        this.hint = in.readString();
        this.prompt = in.readString();
        // 0x02 marks a null value, otherwise 0x00 / 0x01 for false / true
        byte required_byte = in.readByte();
        // Any byte other than 0x00 and 0x02 is read as true, not only 0x01.
        required = (required_byte == 0x02) ? null : (required_byte == 0x00 ? false : true);
    }

    public void setName(String name) {this.name = name;}
    public void setType(String type) {this.type = type;}

    public String getValue(){
        return this.value;
    }
    public void setValue(String value) {this.value = value;}
    public void setUnit(String unit) {this.unit = unit;}
    public void setChObjects(List<CHObject> chObjects) {this.chObjects = chObjects;}
    public void setFormat(String format) {this.format = format;}
    public void setHint(String hint) {this.hint = hint;}
    public void setPrompt(String prompt) {this.prompt = prompt;}
    public void setRequired(Boolean required) {this.required = required;}

        @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.type);
        dest.writeString(this.value);
        dest.writeString(this.unit);
        dest.writeString(this.format);
        if (chObjects == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(chObjects);
        }

        dest.writeString(this.hint);
        dest.writeString(this.prompt);
        if (required == null) {
            dest.writeByte((byte) (0x02));
        } else {
            dest.writeByte((byte) (required ? 0x01 : 0x00));
        }
    }
}

/*
 * Parcelable snapshot of a state: version, priority, flags for active, confirmed and enabled,
 * title, description, result, token and a list of Parameter objects. The default constructor keeps
 * version at 1.0 and leaves everything else unset. The full constructor takes every value as
 * given, including the list by reference.
 */
package com.samsung.android.app.executor.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class State implements Parcelable {
    private String version = "1.0";
    private Integer priority;
    private Boolean active;
    private String title;
    private String description;
    private String result;
    private Boolean confirmed;
    private Boolean enabled;
    private String token;
    private List<Parameter> parameters = new ArrayList<>();

    public static final Creator<State> CREATOR = new Creator<State>() {
        @Override
        public State createFromParcel(Parcel in) {
            return new State(in);
        }

        @Override
        public State[] newArray(int size) {
            return new State[size];
        }
    };

    public State(){

    }

    public State(String version,
                 Integer priority,
                 Boolean active,
                 String title,
                 String description,
                 String result,
                 Boolean confirmed,
                 Boolean enabled,
                 String token,
                 List<Parameter> parameters) {
        this.version = version;
        this.priority = priority;
        this.active = active;
        this.title = title;
        this.description = description;
        this.result = result;
        this.confirmed = confirmed;
        this.enabled = enabled;
        this.token = token;
        this.parameters = parameters;
    }

    /**
     * Reads in the order writeToParcel writes. Priority and the three flags always come back
     * non-null, since they travel as a plain int and single bytes.
     */
    public State(Parcel in) {
        this.version = in.readString();
        this.priority = in.readInt();
        // Any nonzero byte reads as true.
        this.active = in.readByte() != 0;
        this.title = in.readString();
        this.description = in.readString();
        this.result = in.readString();
        this.confirmed = in.readByte() != 0;
        this.enabled = in.readByte() != 0;
        this.token = in.readString();
        this.parameters = in.createTypedArrayList(Parameter.CREATOR);
    }

    public Integer getPriority(){
        return this.priority;
    }
    public String getResult(){
        return this.result;
    }
    public List<Parameter> getParameters(){
        return this.parameters;
    }
    public Boolean getEnabled(){
        return enabled;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * priority, active, confirmed and enabled are unboxed here, so each must be set before
     * writing; a null one throws NullPointerException.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.version);
        dest.writeInt(this.priority);
        dest.writeByte((byte) (active ? 1 : 0));
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeString(this.result);
        dest.writeByte((byte) (confirmed ? 1 : 0));
        dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeString(this.token);
        // Elements go through Parameter.writeToParcel, with its marker bytes, and are rebuilt by
        // Parameter.CREATOR in the Parcel constructor.
        dest.writeTypedList(this.parameters);
    }
}

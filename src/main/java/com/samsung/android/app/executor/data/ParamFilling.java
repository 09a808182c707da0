/*
 * Parcelable bundle of an intent name, a slot name, a value, option strings and a list of
 * ScreenParameter objects. It is flattened to a Parcel and rebuilt from it by writing and reading
 * these five fields in one fixed order.
 */
package com.samsung.android.app.executor.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ParamFilling implements Parcelable{

    String intentName;
    String slotName;
    String value;
    List<String> options = new ArrayList<>();
    List<ScreenParameter> screenParameters = new ArrayList<>();


    public static final Creator<ParamFilling> CREATOR = new Creator<ParamFilling>() {
        @Override
        public ParamFilling createFromParcel(Parcel in) {
            return new ParamFilling(in);
        }

        @Override
        public ParamFilling[] newArray(int size) {
            return new ParamFilling[size];
        }
    };


    protected ParamFilling(Parcel in) {
        this.intentName = in.readString();
        this.slotName = in.readString();
        this.value = in.readString();
        // Both lists are replaced by what was written, so a list written as null comes back null
        // rather than as the empty default.
        this.options = in.createStringArrayList();
        this.screenParameters = in.createTypedArrayList(ScreenParameter.CREATOR);
    }
    /**
     * Stores the given lists by reference without copying, so later changes by the caller show in
     * this object. A null argument replaces the empty default.
     */
    public ParamFilling(String _intentName,
                        String _slotName,
                        String _value,
                        List<String> _options,
                        List<ScreenParameter> _screenParam
                        ){
        intentName = _intentName;
        slotName = _slotName;
        value  = _value;
        options = _options;
        screenParameters = _screenParam;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.intentName);
        dest.writeString(this.slotName);
        dest.writeString(this.value);
        dest.writeStringList(this.options);
        dest.writeTypedList(this.screenParameters);
    }
}

/*
 * Parcelable carrier for six Option values of different types plus one nullable plain string. The
 * Options are written and read in the same fixed order through OptionAdapter. The plain string,
 * which may be null, is preceded by a marker int so the reader knows whether a string follows.
 */
package de.caldetix.yana.internal.beans;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import de.caldetix.yana.internal.parsers.autovalue.OptionAdapter;
import de.caldetix.yana.internal.utils.option.Option;

import java.io.Serializable;

final class AutoValue_OptionParcel extends $AutoValue_OptionParcel {

    public static final Parcelable.Creator<AutoValue_OptionParcel> CREATOR = new Parcelable.Creator<AutoValue_OptionParcel>() {
        @Override public AutoValue_OptionParcel createFromParcel(Parcel in) {
            OptionAdapter adapter = new OptionAdapter();
            // A marker of 0 means a string follows. Any other value yields null without reading
            // further, which matches the single int written for a null string.
            return new AutoValue_OptionParcel(adapter.fromParcel(in),
                                              adapter.fromParcel(in),
                                              adapter.fromParcel(in),
                                              adapter.fromParcel(in),
                                              adapter.fromParcel(in),
                                              adapter.fromParcel(in),
                                              in.readInt() == 0 ? in.readString() : null);
        }

        @Override public AutoValue_OptionParcel[] newArray(int size) {
            return new AutoValue_OptionParcel[size];
        }
    };

    AutoValue_OptionParcel(
        Option<String> string,
        Option<Serializable> serializable,
        Option<Parcelable> parcelable,
        Option<Bundle> bundle,
        Option<Integer> integer,
        Option<Long> longValue,
        String simpleString) {
        super(string,
              serializable,
              parcelable,
              bundle,
              integer,
              longValue,
              simpleString);
    }

    @Override public void writeToParcel(final Parcel dest, final int flags) {
        OptionAdapter adapter = new OptionAdapter();
        adapter.toParcel(string(), dest);
        adapter.toParcel(serializable(), dest);
        adapter.toParcel(parcelable(), dest);
        adapter.toParcel(bundle(), dest);
        adapter.toParcel(integer(), dest);
        adapter.toParcel(longValue(), dest);
        // Writes 1 alone for null, or 0 followed by the text; for example "abc" becomes the pair
        // 0, "abc".
        if (simpleString() == null) {
            dest.writeInt(1);
        } else {
            dest.writeInt(0);
            dest.writeString(simpleString());
        }
    }

    @Override public int describeContents() {
        return 0;
    }
}

/*
 * Parcelable pairing a string id with an optional localized name. writeToParcel writes the id and
 * then the Option via OptionAdapter, and CREATOR reads them back in the same order into the
 * constructor, which hands both to the superclass.
 */
package de.caldetix.yana.internal.beans;

import android.os.Parcel;
import android.os.Parcelable;

import de.caldetix.yana.internal.parsers.autovalue.OptionAdapter;
import de.caldetix.yana.internal.utils.option.Option;

final class AutoValue_NoteType extends $AutoValue_NoteType {

    public static final Parcelable.Creator<AutoValue_NoteType> CREATOR = new Parcelable.Creator<AutoValue_NoteType>() {
        @Override public AutoValue_NoteType createFromParcel(Parcel in) {
            OptionAdapter adapter = new OptionAdapter();
            // The id is read first because it was written first; swapping the two reads would
            // misread the stream.
            return new AutoValue_NoteType(in.readString(),
                                          adapter.fromParcel(in));
        }

        @Override public AutoValue_NoteType[] newArray(int size) {
            return new AutoValue_NoteType[size];
        }
    };

    AutoValue_NoteType(String id, Option<String> localizedName) {
        super(id,
              localizedName);
    }

    @Override public void writeToParcel(final Parcel dest, final int flags) {
        OptionAdapter adapter = new OptionAdapter();
        dest.writeString(id());
        adapter.toParcel(localizedName(), dest);
    }

    @Override public int describeContents() {
        return 0;
    }
}

/*
 * Parcelable value pairing a note type id with an optional localized name; create passes both to
 * the value class without checks of its own.
 */
package de.caldetix.yana.internal.beans;

import android.os.Parcelable;

import com.google.auto.value.AutoValue;

import de.caldetix.yana.internal.utils.option.Option;

@AutoValue
public abstract class NoteType implements Parcelable {

    public abstract String id();

    public abstract Option<String> localizedName();

    public static NoteType create(final String id, final Option<String> localizedName) {
        return new AutoValue_NoteType(id, localizedName);
    }
}

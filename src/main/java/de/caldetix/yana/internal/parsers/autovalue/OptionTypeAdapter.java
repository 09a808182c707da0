/*
 * Writes an Option into a Parcel as an int tag from ObjectType followed by the payload in the
 * matching Parcel format, and reads it back by reading the tag first and switching on it. Writing
 * and reading must keep the same tag-to-format pairs, or the parcel is misread. An empty Option is
 * only the NULL_VAL tag with no payload.
 */
package de.caldetix.yana.internal.parsers.autovalue;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.ryanharter.auto.value.parcel.TypeAdapter;

import de.caldetix.yana.internal.utils.Preconditions;
import de.caldetix.yana.internal.utils.option.Option;

import java.io.Serializable;

/**
 * An OptionTypeAdapter used for parcelling Option values.
 */
final class OptionTypeAdapter implements TypeAdapter<Option> {

    @Override
    public Option fromParcel(final Parcel in) {
        return getOption(in, Preconditions.get(in).readInt());
    }

    @SuppressWarnings("PMD.AccessorMethodGeneration")
    private Option getOption(
        final Parcel in,
        @ObjectType.Type final int type) {
        // Any tag outside the six known values ends in the default branch's exception.
        switch (type) {
            case ObjectType.NULL_VAL:
                return Option.NONE;
            case ObjectType.STRING_VAL:
                return Option.ofObj(in.readString());
            case ObjectType.SERIALIZABLE_VAL:
                return Option.ofObj(in.readSerializable());
            case ObjectType.PARCELABLE_VAL:
                // The adapter's own class loader is passed so the parcelled or bundled contents
                // can be rebuilt from this app's classes.
                return Option.ofObj(in.readParcelable(getClass().getClassLoader()));
            case ObjectType.BUNDLE_VAL:
                return Option.ofObj(in.readBundle(getClass().getClassLoader()));
            case ObjectType.LONG_VAL:
                // The primitive from readLong is boxed to a Long, matching the Long that
                // processSome wrote.
                return Option.ofObj(in.readLong());
            default:
                throw new UnsupportedOperationException(
                    "Unmarshaling of the <" + type + "> is not supported.");
        }
    }

    @Override
    public void toParcel(final Option value, final Parcel dest) {
        Preconditions.checkNotNull(value, "value cannot be null.");
        Preconditions.checkNotNull(dest, "dest cannot be null.");
        // The first lambda receives the held value and the second handles an empty Option.
        value.matchAction(
            some -> processSome(some, dest),
            () -> processNone(dest));
    }

    private static void processNone(final Parcel dest) {
        writeType(dest, ObjectType.NULL_VAL);
    }

    // Bundle is checked before Parcelable, since a Bundle is Parcelable too.
    @SuppressWarnings("PMD.NPathComplexity")
    private static void processSome(final Object some, final Parcel dest) {
        // String and Long are both Serializable, so they are tested before the Serializable
        // branch; for example an Option holding "abc" is written as STRING_VAL then "abc" rather
        // than as a serialized object.
        if (some instanceof String) {
            writeType(dest, ObjectType.STRING_VAL);
            dest.writeString((String) some);
        } else if (some instanceof Bundle) {
            writeType(dest, ObjectType.BUNDLE_VAL);
            dest.writeBundle((Bundle) some);
        } else if (some instanceof Parcelable) {
            writeType(dest, ObjectType.PARCELABLE_VAL);
            dest.writeParcelable((Parcelable) some, 0);
        } else if (some instanceof Long) {
            writeType(dest, ObjectType.LONG_VAL);
            dest.writeLong((Long) some);
        } else if (some instanceof Serializable) {
            writeType(dest, ObjectType.SERIALIZABLE_VAL);
            dest.writeSerializable((Serializable) some);
        } else {
            throw new IllegalArgumentException(
                "Marshaling of the " + some + " class is not supported.");
        }
    }

    private static void writeType(final Parcel dest, @ObjectType.Type final int type) {
        dest.writeInt(type);
    }
}

/*
 * Parcelable holder that bundles optional values of several types, including a string, parcelable,
 * integer, long, bundle and serializable, plus one required plain string, all filled through its
 * Builder.
 */
package de.caldetix.yana.internal.beans;

import android.os.Bundle;
import android.os.Parcelable;

import com.google.auto.value.AutoValue;

import de.caldetix.yana.internal.utils.option.Option;

import java.io.Serializable;

@AutoValue
public abstract class OptionParcel implements Parcelable {

    public abstract Option<String> string();

    public abstract Option<Parcelable> parcelable();

    public abstract Option<Integer> integer();

    public abstract Option<Long> longValue();

    public abstract Option<Bundle> bundle();

    public abstract String simpleString();

    public abstract Option<Serializable> serializable();

    @AutoValue.Builder
    public interface Builder {

        Builder string(Option<String> string);

        Builder parcelable(Option<Parcelable> option);

        Builder integer(Option<Integer> option);

        Builder longValue(Option<Long> option);

        Builder bundle(Option<Bundle> option);

        OptionParcel build();

        Builder simpleString(String string);

        Builder serializable(Option<Serializable> serializable);
    }

    /**
     * Presets every Option property to none, but simpleString gets no default, so callers must set
     * it before build or building fails.
     */
    public static Builder builder() {
        return new $AutoValue_OptionParcel.Builder()
                .string(Option.none())
                .parcelable(Option.none())
                .bundle(Option.none())
                .integer(Option.none())
                .longValue(Option.none())
                .serializable(Option.none());
    }
}
